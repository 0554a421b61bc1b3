package xx.mvc.view;

/**
 *
 *
 * Json view
 */
public class JsonView {
}
