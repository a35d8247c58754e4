/*
 * Layout modifier node that measures its single child and, depending on the pass, reports either
 * the child's own size or an animated size with an aligned, offset placement. A lookahead pass
 * records the measured size in animatedSize. A later pass, when isLookingAhead returns true, uses
 * that recorded size as the target for the size and offset animations and for alignment.
 * cachedAlignment is picked once per transition and cleared when the transition's current and
 * target states match. B0 puts animatedSize back to the ProfileSource.a sentinel, so the next
 * animated pass falls back to the fresh measurement.
 */
package app.motion;

import a2.s0_2;
import a2.x_2;
import app.settings2.s1_2;
import t.g1_2;
import t.h1_2;
import t.l1_2;
import v2.h_2;
import v2.j;
import v2.k_2;
import y1.c0_2;
import y1.f0_2;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public final class SizeTransitionNode extends Modifier.Node implements x_2 {
    public Alignment cachedAlignment;
    public l1_2 transitionState;
    public h1_2 sizeAnimation;
    public h1_2 offsetAnimation;
    public d0_2 enterData;
    public e0_2 exitData;
    public Function0 isLookingAhead;
    public v_2 transitionData;
    /**
     * Packed size; ProfileSource.a means no lookahead size has been recorded yet.
     */
    public long animatedSize;
    public final b0_2 measureListener;


    public SizeTransitionNode(l1_2 transitionState, h1_2 sizeAnimation, h1_2 offsetAnimation, d0_2 enterData, e0_2 exitData, Function0 isLookingAhead, v_2 transitionData) {
        this.transitionState = transitionState;
        this.sizeAnimation = sizeAnimation;
        this.offsetAnimation = offsetAnimation;
        this.enterData = enterData;
        this.exitData = exitData;
        this.isLookingAhead = isLookingAhead;
        this.transitionData = transitionData;
        this.animatedSize = ProfileSource.a;

        td.c_2.b(0, 0, 15);
        this.measureListener = new b0_2(this, 0);
        new b0_2(this, 1);
    }

    @Override
    public final void B0() {
        this.animatedSize = ProfileSource.a;
    }

    // While entering, the enter alignment wins; otherwise the exit alignment does.
    public final Alignment computeAlignment() {
        s_2 exitTransition;
        // Each branch falls back to the other side's alignment and returns null when neither has
        // one; g() then substitutes top-start.
        if (this.transitionState.f().b(u_2.PreEnter, u_2.Visible)) {
            s_2 enterTransition = this.enterData.a.b;
            if (enterTransition != null) {
                return enterTransition.a;
            }
            exitTransition = this.exitData.a.b;
            if (exitTransition != null) {
                return exitTransition.a;
            }
            return null;
        }
        exitTransition = this.exitData.a.b;
        if (exitTransition != null) {
            return exitTransition.a;
        }
        s_2 enterTransition = this.enterData.a.b;
        if (enterTransition != null) {
            return enterTransition.a;
        }
        return null;
    }



    /**
     * The four intrinsic queries pass the size straight to the measurable, so they report the
     * child's values, not the animated size.
     */
    public final int b(s0_2 scope, c0_2 measurable, int size) {
        return measurable.d0(size);
    }

    public final int c(s0_2 scope, c0_2 measurable, int size) {
        return measurable.f(size);
    }

    public final int e(s0_2 scope, c0_2 measurable, int size) {
        return measurable.W(size);
    }

    public final int h(s0_2 scope, c0_2 measurable, int size) {
        return measurable.f0(size);
    }

    @Override
    public final y1.e0_2 g(f0_2 measureScope, c0_2 measurable, long constraints) {
        Object currentState = this.transitionState.a.d();
        Object targetState = this.transitionState.d.getValue();
        g1_2 sizeAnimator = null;
        // States are compared by reference. Once the transition settles, the alignment is dropped
        // so that the next transition computes a fresh one.
        if (currentState == targetState) {
            this.cachedAlignment = null;
        } else if (this.cachedAlignment == null) {
            Alignment alignment = this.computeAlignment();
            this.cachedAlignment = alignment == null ? Alignment.Companion.getTopStart() : alignment;
        }
        boolean lookingAhead = measureScope.w();
        ib.v_2 noAlignmentLines = ib.v_2.a;
        if (lookingAhead) {
            y1.m0_2 placeable = measurable.c(constraints);
            long measuredSize = u.v_2.a(placeable.a, placeable.b);
            this.animatedSize = measuredSize;
            // The upper 32 bits carry placeable.a and the lower 32 bits carry placeable.b, the
            // same pair passed directly at the end of g(). For example, a child with a of 200 and
            // b of 100 packs to 200 in the high half and 100 in the low half.
            return measureScope.v0((int) (measuredSize >> 32), (int) (0xffffffffL & measuredSize), noAlignmentLines, new s1_2(placeable, 4));
        }

        if ((Boolean) this.isLookingAhead.invoke()) {
            v_2 data = this.transitionData;
            h1_2 firstAnimation = data.a;
            h1_2 secondAnimation = data.b;
            l1_2 transition = data.c;
            d0_2 enter = data.d;
            e0_2 exit = data.e;
            h1_2 thirdAnimation = data.f;
            // Each optional animation builds its animator from the enter and exit data. An absent
            // animation leaves its animator null, and all three animators go into the layer block
            // handed to placement.
            g1_2 firstAnimator = firstAnimation != null ? firstAnimation.a(new w_2(enter, exit, 0), new w_2(enter, exit, 1)) : null;
            g1_2 secondAnimator = secondAnimation != null ? secondAnimation.a(new w_2(enter, exit, 2), new w_2(enter, exit, 3)) : null;
            if (transition.a.d() == u_2.PreEnter) {
                m0_2 exitTransitionData = exit.a;
            } else {
                m0_2 exitTransitionData = exit.a;
            }
            g1_2 thirdAnimator = thirdAnimation != null ? thirdAnimation.a(o_2.f, new d.d_2(null, enter, exit, 12)) : null;
            d.d_2 layerBlock = new d.d_2(firstAnimator, secondAnimator, thirdAnimator, 11);
            y1.m0_2 placeable = measurable.c(constraints);
            long measuredSize = u.v_2.a(placeable.a, placeable.b);
            long targetSize;
            // Prefer the size recorded by the lookahead pass; if animatedSize is still the
            // sentinel, the current measurement becomes the target.
            if (!j.a(this.animatedSize, ProfileSource.a)) {
                targetSize = this.animatedSize;
            } else {
                targetSize = measuredSize;
            }
            h1_2 sizeAnimation = this.sizeAnimation;
            if (sizeAnimation != null) {
                a0_2 sizeTarget = new a0_2(this, targetSize, 0);
                sizeAnimator = sizeAnimation.a(this.measureListener, sizeTarget);
            }
            // The reported size is the size animator's current value when there is one, otherwise
            // the measurement, combined with the constraints by td.c_2.k.
            long constrainedSize = td.c_2.k(constraints, sizeAnimator != null ? ((j) sizeAnimator.getValue()).a : measuredSize);
            h1_2 offsetAnimation = this.offsetAnimation;
            // Without an offset animation the extra offset is 0.
            long animatedOffset = offsetAnimation != null ? ((h_2) offsetAnimation.a(o_2.p, new a0_2(this, targetSize, 1)).getValue()).a : 0L;
            Alignment alignment = this.cachedAlignment;
            // The alignment positions targetSize inside constrainedSize in left-to-right
            // direction; with no cached alignment the offset is 0.
            long alignedAnimationOffset = h_2.c(alignment != null ? alignment.a(targetSize, constrainedSize, k_2.Ltr) : 0L, 0L);
            return measureScope.v0((int) (constrainedSize >> 32), (int) (constrainedSize & 0xffffffffL), noAlignmentLines,
                    new z_2(placeable, alignedAnimationOffset, animatedOffset, layerBlock, 0));
        }

        // When neither pass applies, the child is laid out at its own measured size with no
        // animation.
        y1.m0_2 placeable = measurable.c(constraints);
        return measureScope.v0(placeable.a, placeable.b, noAlignmentLines, new s1_2(placeable, 5));
    }




}
