/*
 * Constant keyword and tag word lists for images, held as interface fields, which Java makes
 * implicitly public, static and final.
 */
package garteto.config;

public interface ImageTags {
    String[] photoKeywords = new String[] {"photo", "drawing", "collage", "camera"};
    String[] flickrTags = new String[] {"interesting", "love", "art", "beach", "birthday",
        "nature", "music", "party", "night", "travel", "people", "photography", "summer", "family", "friends",
        "baby", "wedding", "blackandwhite", "sport", "retro", "colorful", "abstract", "fashion", "flower"};
}
