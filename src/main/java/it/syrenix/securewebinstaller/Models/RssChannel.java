/*
 * Maps an RSS channel element to its item entries, ignoring other elements via strict=false.
 */
package it.syrenix.securewebinstaller.Models;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RssChannel {

    @ElementList(inline = true, name = "item", required = true)
    public ArrayList<RssItem> items;

}
