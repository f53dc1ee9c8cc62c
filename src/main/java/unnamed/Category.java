/*
 * Groups a list of MaskSettings under an id, title and name, with values that come only through
 * the constructor and setters.
 */
package unnamed;

import java.util.ArrayList;

public class Category{

    String id;
    String title;
    String name;
    public ArrayList<MaskSettings> items;

    public Category(String id,String title,String name,ArrayList<MaskSettings> items)
    {
        this.id=id;
        this.title=title;
        this.name=name;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through getItems and the public items field.
        this.items=items;
    }

    public String getTitle()
    {
        return title;
    }

    public ArrayList<MaskSettings> getItems()
    {
        return items;
    }

    public void setId(String id)
    {
        this.id=id;
    }

    public String getName()
    {
        return name;
    }

    public void setTitle(String title)
    {
        this.title=title;
    }

    public void setName(String name)
    {
        this.name=name;
    }


}
