// A small stand-in for the unserved LitePal library (org.litepal), written from the app's uses:
// the base class of a model. The app calls none of its database methods, so none is written.
package org.litepal.crud;

public class LitePalSupport {
}
