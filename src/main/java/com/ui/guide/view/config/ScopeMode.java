package com.ui.guide.view.config;

/**
 * How the guide places its message: auto puts it below the target, or above when the target
 * sits in the lower half of the screen.
 */
public enum ScopeMode {

    auto

}//end of enum
