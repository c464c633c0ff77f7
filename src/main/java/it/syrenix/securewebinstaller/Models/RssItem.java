package it.syrenix.securewebinstaller.Models;

/**
 * An item element of an RSS channel.
 */
public class RssItem {
}
