/*
 * Plain bean with a String and an int property, set through its setters and read back through its
 * getters.
 */
package example;

public class Address {

    private String city;
    private int zip;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }
}
