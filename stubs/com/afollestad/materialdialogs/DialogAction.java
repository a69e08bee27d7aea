// Stand-in for material-dialogs, which no registry serves: only the members the app calls.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
