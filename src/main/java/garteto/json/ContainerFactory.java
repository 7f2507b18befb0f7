/*
 * Supplies maps and lists for JsonParser; null returns fall back to its defaults.
 */
package garteto.json;

import java.util.List;
import java.util.Map;

public interface ContainerFactory {
	
	Map newObject();

	List  newArray();

}
