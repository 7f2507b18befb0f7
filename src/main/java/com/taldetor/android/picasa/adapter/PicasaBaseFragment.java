package com.taldetor.android.picasa.adapter;

import android.support.v4.app.Fragment;

/**
 * Base of the Picasa fragments that a picker screen hosts.
 */
public class PicasaBaseFragment extends Fragment {
}
