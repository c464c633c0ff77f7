package it.syrenix.securewebinstaller.Models;

import org.simpleframework.xml.Root;

/**
 * An item element of an RSS channel.
 */
@Root(name = "item", strict = false)
public class RssItem {
}
