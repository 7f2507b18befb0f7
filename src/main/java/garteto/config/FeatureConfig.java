package garteto.config;

/**
 * Switches for optional viewer features, shared through a single instance.
 */
public class FeatureConfig {

	private static FeatureConfig instance;

	private boolean zoomGalleryEnabled = true;

	public static FeatureConfig getInstance() {
		if (instance == null) {
			instance = new FeatureConfig();
		}
		return instance;
	}

	/**
	 * True when the viewer pages through ZoomGalleryView, which adds pinch zoom.
	 */
	public boolean isZoomGalleryEnabled() {
		return zoomGalleryEnabled;
	}
}
