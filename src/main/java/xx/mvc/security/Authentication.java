package xx.mvc.security;

/**
 *
 *
 * 认证，提供接口
 */
public class Authentication {
}
