// Stand-in for the React Native bridge (host framework): the project only hands a Callback on, and calls none of its members.
package com.facebook.react.bridge;

public interface Callback {
}
