/*
 * Keeps header items in insertion order while also indexing them by lower-cased name, so lookups
 * ignore case and repeated names are all kept. add updates both structures together, and callers
 * only get read-only views of the ordered list.
 */
package garteto.mime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import garteto.header.ShareItem;

public class HeaderList implements Iterable {

    private List parts = new LinkedList();
    /**
     * Maps each lower-cased name to the items with that name, in the order they were added.
     */
    private Map partsByName = new HashMap();

    public void add(ShareItem header) {
        // Lower-casing on both add and lookup makes Content-Type and content-type share one list.
        List existingValues = (List)this.partsByName.get(header.getName().toLowerCase());
        if (existingValues == null) {
            existingValues = new LinkedList();
            partsByName.put(header.getName().toLowerCase(), existingValues);
        }

        existingValues.add(header);
        parts.add(header);
    }

    public List getParts() {
        return Collections.unmodifiableList(parts);
    }

    public ShareItem getFirstByName(String name) {
        List multipartList = (List)partsByName.get(name.toLowerCase());
        // Returns null when no item has the name; with two items of the same name, the first added
        // wins.
        return multipartList != null && !multipartList.isEmpty() ? (ShareItem)multipartList.get(0) : null;
    }

    @Override
    public Iterator iterator() {
        return Collections.unmodifiableList(parts).iterator();
    }

    @Override
    public String toString() {
        final StringBuilder header = new StringBuilder(128);
        // Each item is followed by CRLF, so items A and B give A CRLF B CRLF, and an empty list
        // gives an empty string.
        for (final ShareItem field: (List<ShareItem>)parts) {
            header.append(field.toString());
            header.append("\r\n");
        }
        return header.toString();
    }
}
