package app.touch.scope;

/**
 * Lowercase constant names are part of the API, since valueOf and name() match them exactly.
 */
public enum ClickScope {

    outside,

    anywhere,

    targetView,

    selfView

}//end of enum
