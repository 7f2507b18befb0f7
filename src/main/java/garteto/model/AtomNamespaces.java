package garteto.model;

import com.google.api.client.xml.XmlNamespaceDictionary;

/**
 * The XML namespaces of the Picasa Web Albums GData feeds, for parsing and for writing entries.
 */
public class AtomNamespaces {
	public static final XmlNamespaceDictionary namespaces = new XmlNamespaceDictionary();

	static {
		namespaces.addNamespace("", "http://www.w3.org/2005/Atom");
		namespaces.addNamespace("atom", "http://www.w3.org/2005/Atom");
		namespaces.addNamespace("gd", "http://schemas.google.com/g/2005");
		namespaces.addNamespace("gphoto", "http://schemas.google.com/photos/2007");
		namespaces.addNamespace("media", "http://search.yahoo.com/mrss/");
		namespaces.addNamespace("openSearch", "http://a9.com/-/spec/opensearch/1.1/");
	}
}
