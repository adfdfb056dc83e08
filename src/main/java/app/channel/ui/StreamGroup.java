/*
 * Named group of stream URL strings; the list starts empty.
 */
package app.channel.ui;

import java.util.ArrayList;

public class StreamGroup {
    public String name;
    public ArrayList<String> urls = new ArrayList<>();
}
