/*
 * Orders file path strings by the last-modified time of the files they name, oldest first.
 */
package com.taldetor.android.picsin.activity;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator<String> {

	final ImagePreviewActivity imagePreviewActivity;
	FileModifiedComparator(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}


	// -1 - less than, 1 - greater than, 0 - equal
	public int compare(String object1, String object2) {
		return compareLastModified(object1, object2 );
	}

	public int compareLastModified(String object1, String object2 ){
		File firstFile =  new File(object1);
		File secondFile =  new File(object2);

		// File.lastModified returns 0 for a missing file, so such paths sort before existing ones.
		// The three-way test avoids subtracting two longs into an int result.
		return (firstFile.lastModified()>secondFile.lastModified() ? 1 : (firstFile.lastModified()<secondFile.lastModified() ? -1 : 0 ));

	}
}
