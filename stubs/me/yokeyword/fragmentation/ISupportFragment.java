// Stand-in for Fragmentation (me.yokeyword.fragmentation.ISupportFragment), which Maven Central does not serve:
// the type of the fragments that SupportActivity hosts. The app calls none of its members.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
