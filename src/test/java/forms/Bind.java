/*
 * Form bean covering each property type the binder handles: String, int, Integer, long, boolean,
 * float, short, Date and a nested Address. It has neither action methods nor onLoad, so a plain
 * request runs only binding and attribute publishing, and the action result is null.
 */
package forms;

import java.util.Date;

import example.Address;

/**
 * With reflectFields=true the request parameters fill these properties (address from address.city
 * and address.zip), and the getters become request attributes that Bind.ftl shows. rate, a
 * double, is a type that reflectFields does not fill.
 */
public class Bind {

    private String name;
    /**
     * An empty age parameter leaves the field at 0, while text that is no number makes the request
     * fail.
     */
    private int age;
    /**
     * Unlike age, this field is published as null when it stays unset.
     */
    private Integer count;
    private long big;
    private boolean active;
    private float ratio;
    private short level;
    private Date when;
    private Address address;
    private double rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public long getBig() {
        return big;
    }

    public void setBig(long big) {
        this.big = big;
    }

    /**
     * Published as attribute active through isActive, the getter name used for boolean fields.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public Date getWhen() {
        return when;
    }

    public void setWhen(Date when) {
        this.when = when;
    }

    /**
     * rate has no getter, so nothing is published for it.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
