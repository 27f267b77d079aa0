// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim.FragmentAnimator), which Maven Central does not serve:
// the animations of fragment transactions; the stand-in's transactions use the platform's own.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
