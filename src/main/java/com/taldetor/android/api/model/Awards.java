package com.taldetor.android.api.model;

import java.util.ArrayList;

/**
 * The awards of the session.
 */
public class Awards extends ArrayList<Award> {
}
