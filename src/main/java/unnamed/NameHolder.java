/*
 * Wraps one name string, set in the constructor and read through getName.
 */
package unnamed;

public class NameHolder {
    public NameHolder(String name)
    {
        this.name=name;
    }
    String name;
    public String getName()
    {
        return name;
    }
}
