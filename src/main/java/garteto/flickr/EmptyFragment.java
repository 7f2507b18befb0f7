/*
 * A support-library fragment with no members of its own, keeping the base class behaviour
 * unchanged.
 */
package garteto.flickr;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment
{
}
