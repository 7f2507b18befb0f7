/*
 * Holds one mapped value field read from an Atom link.
 */
package garteto.gdata;

import com.google.api.client.util.Key;

public class Link  {


	@Key
	public String value;



}
