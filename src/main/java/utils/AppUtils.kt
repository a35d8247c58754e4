/*
 * Gathers static helpers used across the app, alongside a small abstract instance API. The helpers
 * fall into groups: limb arithmetic on arrays of 30-bit words, TextView metric and padding helpers
 * that branch on the API level, vector icons built once and kept in companion fields, builders for
 * Bundles and navigation arguments, and mapping of thrown errors to connection categories and
 * localized messages. The composable screen and section functions all follow one pattern: open a
 * restart group, build a dirty mask from per-parameter change checks, then either skip or emit
 * content. They then close the group and attach a restart lambda to the returned scope. The
 * instance part declares hooks for UTF-8 coding, future and waiter state updates and sign-in
 * intents, and routes an auth call either through reCAPTCHA verification or a direct provider
 * lookup.
 */
package utils

import activity.HostActivity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.Size
import android.util.SizeF
import android.view.ActionMode
import android.widget.TextView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.j0
import authflow.RecaptchaRetry
import authsupport.RecaptchaVerifier
import bundles.SizeBundles
import cards.Cards
import channels.BufferChannel
import channels.ChannelCapacity
import channels.OverflowChannel
import com.google.android.gms.internal.firebase_auth_api.zzahk
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import app.ui2.Components
import components.ListRestartLambda
import components.ProfileContentLambda
import components.QuadRestartLambda
import components.ToggleRowContent
import components.ToggleRowRestart
import components.TripleRestartLambda
import app.model.profile.AccessCheckFailedError
import connection.CancelledError
import app.model.profile.ConnectionError
import app.model.profile.ConnectionProfile
import connection.DnsFailedError
import app.model.profile.InvalidConfigError
import app.model.profile.NetworkUnavailableError
import app.model.profile.NoProfileError
import app.model.profile.ProfileExpiredError
import connection.RuntimeStartFailedError
import connection.ServerUnavailableError
import connection.StateMismatchError
import app.model.profile.SubscriptionRequiredError
import app.model.profile.SyncState
import connection.TimeoutError
import connection.TunStartFailedError
import connection.UnknownConnectionError
import connection.VerificationFailedError
import app.model.profile.VpnPermissionError
import continuations.CreatableContinuation
import continuations.InterceptableContinuation
import coordinates.CoordinateBounds
import coordinates.Coordinates
import details.ActionsContent
import details.ConnectionInfoContent
import details.DetailsState
import details.DiagnosticsViewModel
import details.ItemsContent
import details.ScreenContent
import details.SectionRestart
import details.SummaryContent
import errors.UnhandledBranchException
import failure.ConnectionException
import app.tunnel.ConnectionFailure
import flows.FlowStates
import futures.FutureState
import futures.ListenerNode
import futures.Waiter
import geometry.Bounds
import geometry.Offsets
import graphics.Palette
import graphics.SolidFill
import http.HttpStatusException
import icons.IconBuilder
import icons.IconImage
import icons.VectorDefaults
import initializers.StateInitializer
import intrinsics.ContextualContinuation
import intrinsics.RestrictedContinuation
import java.io.IOException
import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.CancellationException
import jobs.FailedResult
import jobs.JobStates
import jobs.TimeoutCancellation
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import lambdas.ComposableLambdas
import layout.DelegatingHolder
import layout.NodeStack
import layout.SemanticsHolder
import layout.TreeNode
import model.ServerInfo
import modifier.ChainNode
import navigation.ArgumentBuilder
import navigation.ArgumentDefinition
import navigation.EnumValueType
import navigation.NamedArgument
import navigation.NavValueType
import navigation.ParcelableArrayValueType
import navigation.ParcelableValueType
import navigation.SerializableArrayValueType
import navigation.SerializableValueType
import packing.OffsetPacker
import platform.ComparatorStep
import platform.OneArgReference
import platform.PlatformHandle
import platform.PlatformLocals
import platform.TwoArgReference
import precompute.TextParams
import profiles.ActionsSheetContent
import profiles.ProfileDetailsViewModel
import profiles.ProfileOrdering
import profiles.ProfilesContentRestart
import profiles.ProfilesListContent
import profiles.ProfilesState
import profiles.ProfilesViewModel
import reflect.FunctionRef
import remote.ServerDto
import restarts.PairRestart
import results.SynchronousResult
import runtime.GroupComposer
import runtime.ObservableValue
import runtime.Slots
import saving.Saveables
import scopes.ScopedCoroutine
import semantics.SemanticsItem
import sequences.YieldIterator
import sheetparts.ActionsSheetRestart
import sheets.Scaffolds
import shared.OffsetEntry
import shared.VectorPaths
import site.elrivan.marktunnel.R
import support.RangePacker
import support.RecaptchaStep
import textcompat.ActionModeWrapper
import textcompat.TextApi23
import textcompat.TextApi24
import textcompat.TextApi28
import textranges.RangeMath
import theme.ThemeAccess
import vectors.GrowableArray
import widgets.AppTextView

/**
 * Subclasses must supply the abstract UTF-8, future-state and sign-in members at the end. The
 * companion helpers need no instance and share no state with it, apart from the icon cache fields.
 */
abstract class AppUtils {

    companion object {
        /**
         * Each icon cache field stays null until a builder stores an icon in it. languageIcon and
         * publicIcon read their field first and return the cached instance, so the path data is
         * parsed only on the first call that finds the field empty.
         */
        @JvmField
        var leadingIconCache: IconImage? = null

        @JvmField
        var secondIconCache: IconImage? = null

        @JvmField
        var languageIconCache: IconImage? = null

        @JvmField
        var publicIconCache: IconImage? = null

        @JvmField
        var trailingIconCache: IconImage? = null

        // Splits n bits of 32-bit words into 30-bit limbs.
        @JvmStatic
        fun repackWords30(n: Int, src: IntArray, dst: IntArray) {
            // acc buffers input bits not yet emitted and accBits counts them. At most 29 bits
            // remain before a new 32-bit word is loaded, so the buffer never holds more than 61
            // bits and fits in a Long.
            var acc = 0L
            var accBits = 0
            var si = 0
            var di = 0
            var remaining = n
            while (remaining > 0) {
                // A word is loaded only when the buffer holds fewer bits than this limb needs. The
                // minOf lets the last, shorter limb use what is already buffered. Example with n =
                // 64: src[0] fills limb 0 (bits 0–29), src[1] fills limb 1 (bits 30–59), and limb
                // 2 takes the 4 buffered bits 60–63 without reading a third word. accBits then
                // goes negative, which only ends the loop.
                if (accBits < minOf(30, remaining)) {
                    // Masking with 0xFFFFFFFF treats the word as unsigned, so a negative Int does
                    // not sign-extend ones over the bits already buffered above it.
                    acc = acc or ((src[si++].toLong() and 0xFFFFFFFFL) shl accBits)
                    accBits += 32
                }
                // Emits the low 30 bits as one limb. dst needs room for ceil(n / 30) limbs and src
                // must hold ceil(n / 32) words.
                dst[di++] = (acc.toInt() and ((1 shl 30) - 1))
                acc = acc ushr 30
                accBits -= 30
                remaining -= 30
            }
        }

        /**
         * Tests whether a multi-word value equals the single word v: words[0] must equal v and
         * every word from index 1 up to n must be zero. Example with n = 3 and v = 5: {5, 0, 0}
         * gives true and {5, 0, 1} gives false. words[0] is read even when n is 0 or 1, so the
         * array must not be empty.
         */
        @JvmStatic
        fun isEqualToWords(n: Int, v: Int, words: IntArray): Boolean {
            var acc = v xor words[0]
            if (acc == 0) {
                for (i in 1 until n) acc = acc or words[i]
                if (acc == 0) return true
            }
            return false
        }

        /**
         * Identical characters match at once. With ignoreCase, both are upper-cased first, and if
         * those differ their lower-case forms are compared too. This catches pairs that the
         * upper-case mapping alone leaves apart.
         */
        @JvmStatic
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        /**
         * Builds the rounded language glyph on the first call and stores it in languageIconCache.
         * Later calls return that same IconImage without rebuilding the path.
         */
        @JvmStatic
        fun languageIcon(): IconImage {
            val ic = languageIconCache
            if (ic != null) return ic
            val builder = IconBuilder("Rounded.Language", false)
            val fillType = VectorDefaults.fillType
            val fill = SolidFill(Palette.iconTint)
            // The coordinates are fixed points on the icon's drawing grid. Each moveTo starts a
            // subpath and each close() ends one. All subpaths are collected in a single path's
            // node list.
            val path = VectorPaths.startPath(11.99f, 2f)
            path.curveTo(6.47f, 2f, 2f, 6.48f, 2f, 12f)
            path.reflectiveCurveToRelative(4.47f, 10f, 9.99f, 10f)
            path.curveTo(17.52f, 22f, 22f, 17.52f, 22f, 12f)
            path.reflectiveCurveTo(17.52f, 2f, 11.99f, 2f)
            path.close()
            path.moveTo(18.92f, 8f)
            path.horizontalLineToRelative(-2.95f)
            path.curveToRelative(-0.32f, -1.25f, -0.78f, -2.45f, -1.38f, -3.56f)
            path.curveToRelative(1.84f, 0.63f, 3.37f, 1.91f, 4.33f, 3.56f)
            path.close()
            path.moveTo(12f, 4.04f)
            path.curveToRelative(0.83f, 1.2f, 1.48f, 2.53f, 1.91f, 3.96f)
            path.horizontalLineToRelative(-3.82f)
            path.curveToRelative(0.43f, -1.43f, 1.08f, -2.76f, 1.91f, -3.96f)
            path.close()
            path.moveTo(4.26f, 14f)
            path.curveTo(4.1f, 13.36f, 4f, 12.69f, 4f, 12f)
            path.reflectiveCurveToRelative(0.1f, -1.36f, 0.26f, -2f)
            path.horizontalLineToRelative(3.38f)
            path.curveToRelative(-0.08f, 0.66f, -0.14f, 1.32f, -0.14f, 2f)
            path.reflectiveCurveToRelative(0.06f, 1.34f, 0.14f, 2f)
            path.lineTo(4.26f, 14f)
            path.close()
            path.moveTo(5.08f, 16f)
            path.horizontalLineToRelative(2.95f)
            path.curveToRelative(0.32f, 1.25f, 0.78f, 2.45f, 1.38f, 3.56f)
            path.curveToRelative(-1.84f, -0.63f, -3.37f, -1.9f, -4.33f, -3.56f)
            path.close()
            path.moveTo(8.03f, 8f)
            path.lineTo(5.08f, 8f)
            path.curveToRelative(0.96f, -1.66f, 2.49f, -2.93f, 4.33f, -3.56f)
            path.curveTo(8.81f, 5.55f, 8.35f, 6.75f, 8.03f, 8f)
            path.close()
            path.moveTo(12f, 19.96f)
            path.curveToRelative(-0.83f, -1.2f, -1.48f, -2.53f, -1.91f, -3.96f)
            path.horizontalLineToRelative(3.82f)
            path.curveToRelative(-0.43f, 1.43f, -1.08f, 2.76f, -1.91f, 3.96f)
            path.close()
            path.moveTo(14.34f, 14f)
            path.lineTo(9.66f, 14f)
            path.curveToRelative(-0.09f, -0.66f, -0.16f, -1.32f, -0.16f, -2f)
            path.reflectiveCurveToRelative(0.07f, -1.35f, 0.16f, -2f)
            path.horizontalLineToRelative(4.68f)
            path.curveToRelative(0.09f, 0.65f, 0.16f, 1.32f, 0.16f, 2f)
            path.reflectiveCurveToRelative(-0.07f, 1.34f, -0.16f, 2f)
            path.close()
            path.moveTo(14.59f, 19.56f)
            path.curveToRelative(0.6f, -1.11f, 1.06f, -2.31f, 1.38f, -3.56f)
            path.horizontalLineToRelative(2.95f)
            path.curveToRelative(-0.96f, 1.65f, -2.49f, 2.93f, -4.33f, 3.56f)
            path.close()
            path.moveTo(16.36f, 14f)
            path.curveToRelative(0.08f, -0.66f, 0.14f, -1.32f, 0.14f, -2f)
            path.reflectiveCurveToRelative(-0.06f, -1.34f, -0.14f, -2f)
            path.horizontalLineToRelative(3.38f)
            path.curveToRelative(0.16f, 0.64f, 0.26f, 1.31f, 0.26f, 2f)
            path.reflectiveCurveToRelative(-0.1f, 1.36f, -0.26f, 2f)
            path.horizontalLineToRelative(-3.38f)
            path.close()
            // All subpaths go into the builder as one path with the shared tint fill. The built
            // image is cached before it is returned.
            IconBuilder.addPath(builder, path.nodes, fill)
            val icon = builder.build()
            languageIconCache = icon
            return icon
        }

        // Finds the first active semantics node in the node chain of the given layout node.
        @JvmStatic
        fun findActiveSemanticsNode(layoutNode: TreeNode): SemanticsHolder? {
            // The head of the node chain must be a non-null ChainNode; otherwise the cast throws
            // before any search starts.
            var node: ChainNode? = layoutNode.nodes.head as ChainNode
            var found: SemanticsHolder? = null
            // Bit 8 in a node's aggregate mask gates the whole walk. If the head's aggregate mask
            // lacks it, no node is visited and null is returned.
            if ((node!!.aggregateKindSet and 8) != 0) {
                outer@ while (node != null) {
                    // Only nodes whose own kindSet has bit 8 are searched, together with the
                    // delegates hanging off them.
                    if ((node.kindSet and 8) != 0) {
                        var current: ChainNode? = node
                        var stack: GrowableArray? = null
                        while (current != null) {
                            // A SemanticsHolder ends the search only when isActive() is true. An
                            // inactive holder falls through to the pop below, so the walk moves on
                            // to the next pending node.
                            if (current is SemanticsHolder) {
                                if (current.isActive()) {
                                    found = current
                                    break@outer
                                }
                            } else if ((current.kindSet and 8) != 0 && current is DelegatingHolder) {
                                var delegate = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                // The stack is created on the first fan-out with
                                                // room for 16 entries, so chains where every node
                                                // has at most one matching delegate never allocate
                                                // it.
                                                stack = GrowableArray(arrayOfNulls<ChainNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With exactly one matching delegate, that delegate is already
                                // current, so the inner loop continues with it instead of popping.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Takes the next pending node from the stack. The inner loop ends when
                            // this yields null.
                            current = NodeStack.pop(stack)
                        }
                    }
                    // Stops the outer walk once a node's aggregate mask lacks bit 8, so later
                    // nodes in the chain are not examined.
                    if ((node.aggregateKindSet and 8) == 0) {
                        break
                    }
                    node = node.child
                }
            }
            return found
        }

        /**
         * Builds the rounded globe glyph on the first call and caches it in publicIconCache. Later
         * calls return the cached instance, as languageIcon does.
         */
        @JvmStatic
        fun publicIcon(): IconImage {
            val ic = publicIconCache
            if (ic != null) return ic
            val builder = IconBuilder("Rounded.Public", false)
            val fillType = VectorDefaults.fillType
            val fill = SolidFill(Palette.iconTint)
            val path = VectorPaths.startPath(12f, 2f)
            path.curveTo(6.48f, 2f, 2f, 6.48f, 2f, 12f)
            path.reflectiveCurveToRelative(4.48f, 10f, 10f, 10f)
            path.reflectiveCurveToRelative(10f, -4.48f, 10f, -10f)
            path.reflectiveCurveTo(17.52f, 2f, 12f, 2f)
            path.close()
            path.moveTo(11f, 19.93f)
            path.curveToRelative(-3.95f, -0.49f, -7f, -3.85f, -7f, -7.93f)
            path.curveToRelative(0f, -0.62f, 0.08f, -1.21f, 0.21f, -1.79f)
            path.lineTo(9f, 15f)
            path.verticalLineToRelative(1f)
            path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
            path.verticalLineToRelative(1.93f)
            path.close()
            path.moveTo(17.9f, 17.39f)
            path.curveToRelative(-0.26f, -0.81f, -1f, -1.39f, -1.9f, -1.39f)
            path.horizontalLineToRelative(-1f)
            path.verticalLineToRelative(-3f)
            path.curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f)
            path.lineTo(8f, 12f)
            path.verticalLineToRelative(-2f)
            path.horizontalLineToRelative(2f)
            path.curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
            path.lineTo(11f, 7f)
            path.horizontalLineToRelative(2f)
            path.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            path.verticalLineToRelative(-0.41f)
            path.curveToRelative(2.93f, 1.19f, 5f, 4.06f, 5f, 7.41f)
            path.curveToRelative(0f, 2.08f, -0.8f, 3.97f, -2.1f, 5.39f)
            path.close()
            // The subpaths are added as a single filled path, and the image is stored before it is
            // returned.
            IconBuilder.addPath(builder, path.nodes, fill)
            val icon = builder.build()
            publicIconCache = icon
            return icon
        }

        /**
         * Collects the paint, text direction heuristic, break strategy and hyphenation frequency
         * that describe how the view lays out its text, wrapped in a TextParams.
         */
        @JvmStatic
        fun getTextMetricsParams(view: AppTextView): TextParams {
            val sdk = Build.VERSION.SDK_INT
            // From API 28 on, TextApi28 reads the view's own metrics params and none of the
            // fallback logic below runs.
            if (sdk >= 28) {
                return TextParams(TextApi28.metricsParams(view))
            }
            // Copies the view's paint, so later changes to the view's paint do not alter the
            // returned params.
            val paint = TextPaint(view.paint)
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = TextApi23.breakStrategy(view)
            val hyphenationFrequency = TextApi23.hyphenationFrequency(view)
            // Password fields always get left-to-right direction, whatever the layout or text
            // direction settings say.
            if (view.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else {
                var isRtl = true
                if (sdk >= 28 && (view.inputType and 0xf) == 3) {
                    // Number input follows the direction of the locale's digits
                    val directionality = Character.getDirectionality(
                        TextApi28.digitStrings(TextApi24.decimalSymbols(view.textLocale))[0].codePointAt(0)
                    )
                    // Character.getDirectionality returns 1 or 2 for right-to-left and
                    // right-to-left Arabic characters. Any other class of the locale's first digit
                    // gives LTR.
                    heuristic = if (directionality.toInt() != 1 && directionality.toInt() != 2) {
                        TextDirectionHeuristics.LTR
                    } else {
                        TextDirectionHeuristics.RTL
                    }
                } else {
                    // isRtl is true only when the layout direction is 1, which is
                    // View.LAYOUT_DIRECTION_RTL. Only the else branch of the mapping below reads
                    // it.
                    if (view.layoutDirection != 1) {
                        isRtl = false
                    }
                    // Maps View text-direction constants: 2 any-RTL, 3 LTR, 4 RTL, 5 locale, 6
                    // first-strong LTR (keeps the default already set), 7 first-strong RTL.
                    // Anything else, such as inherit (0) or first-strong (1), picks
                    // FIRSTSTRONG_RTL in an RTL layout and keeps FIRSTSTRONG_LTR otherwise.
                    when (view.textDirection) {
                        2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                        3 -> heuristic = TextDirectionHeuristics.LTR
                        4 -> heuristic = TextDirectionHeuristics.RTL
                        5 -> heuristic = TextDirectionHeuristics.LOCALE
                        6 -> {}
                        7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        else -> if (isRtl) {
                            heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        }
                    }
                }
            }
            return TextParams(paint, heuristic, breakStrategy, hyphenationFrequency)
        }

        /**
         * Returns the intercepted form when the continuation is an InterceptableContinuation and
         * intercepted() yields non-null. Any other continuation, or a null result, returns the
         * argument unchanged.
         */
        @JvmStatic
        fun interceptedContinuation(continuation: Continuation<*>): Continuation<*> {
            val impl = continuation as? InterceptableContinuation
            if (impl != null) {
                val intercepted = impl.intercepted()
                if (intercepted != null) {
                    return intercepted
                }
            }
            return continuation
        }

        /**
         * Combines Java whitespace with Unicode space separators. No-break spaces, which
         * isWhitespace rejects but isSpaceChar accepts, therefore count as whitespace.
         */
        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        /**
         * The coroutine made from block uses the iterator as both its receiver and its completion.
         * It is stored in nextStep and is not resumed here, so block does not start running inside
         * this call.
         */
        @JvmStatic
        fun createSequenceIterator(block: (Any?, Any?) -> Any?): YieldIterator {
            val iterator = YieldIterator()
            iterator.nextStep = createCoroutineUnintercepted(iterator, iterator, block)
            return iterator
        }

        /**
         * Runs the configuration lambda on a fresh ArgumentBuilder, then packs the spec into a
         * NamedArgument under the given name. An explicitly set type is kept as is; otherwise one
         * is inferred.
         */
        @JvmStatic
        fun navigationArgument(name: String, builder: (ArgumentBuilder) -> Unit): NamedArgument {
            val argumentBuilder = ArgumentBuilder()
            builder(argumentBuilder)
            val spec = argumentBuilder.spec
            var type = spec.type as NavValueType?
            if (type == null) {
                // Infer the type from the default value
                val defaultValue = spec.defaultValue
                // The order of checks matters: primitives and primitive arrays first, then String
                // arrays, Parcelable arrays, Serializable arrays, a single Parcelable, Enum, and
                // finally the Serializable fallback. A null or String default gives the string
                // type. Example: an enum default matches EnumValueType before the fallback even
                // though every enum is also Serializable.
                type = if (defaultValue is Int) {
                    NavValueType.intType
                } else if (defaultValue is IntArray) {
                    NavValueType.intArrayType
                } else if (defaultValue is Long) {
                    NavValueType.longType
                } else if (defaultValue is LongArray) {
                    NavValueType.longArrayType
                } else if (defaultValue is Float) {
                    NavValueType.floatType
                } else if (defaultValue is FloatArray) {
                    NavValueType.floatArrayType
                } else if (defaultValue is Boolean) {
                    NavValueType.boolType
                } else if (defaultValue is BooleanArray) {
                    NavValueType.boolArrayType
                } else if (defaultValue !is String && defaultValue != null) {
                    // isArrayOf checks the runtime component type, so only an array created with
                    // String components gets the string array type.
                    if (defaultValue is Array<*> && defaultValue.isArrayOf<String>()) {
                        NavValueType.stringArrayType
                    } else if (defaultValue.javaClass.isArray &&
                        Parcelable::class.java.isAssignableFrom(defaultValue.javaClass.componentType!!)
                    ) {
                        // The cast to Class<Parcelable> is unchecked but backed by the
                        // isAssignableFrom test just above it. The same holds for the Serializable
                        // array case.
                        ParcelableArrayValueType(defaultValue.javaClass.componentType as Class<Parcelable>)
                    } else if (defaultValue.javaClass.isArray &&
                        Serializable::class.java.isAssignableFrom(defaultValue.javaClass.componentType!!)
                    ) {
                        SerializableArrayValueType(defaultValue.javaClass.componentType as Class<Serializable>)
                    } else if (defaultValue is Parcelable) {
                        ParcelableValueType(defaultValue.javaClass)
                    } else if (defaultValue is Enum<*>) {
                        EnumValueType(defaultValue.javaClass)
                    } else {
                        // Any non-null default that matched none of the earlier tests lands here,
                        // typed by its own runtime class.
                        SerializableValueType(defaultValue.javaClass)
                    }
                } else {
                    NavValueType.stringType
                }
            }
            // The nullable flag, the default value and defaultValuePresent are copied from the
            // spec unchanged; only the type may have been inferred.
            val definition = ArgumentDefinition(type, spec.nullable, spec.defaultValue, spec.defaultValuePresent)
            return NamedArgument(name, definition)
        }

        @JvmStatic
        fun negateWords30(words: IntArray, len: Int): Int {
            // Negates in place a number stored as len limbs, least significant first. Lower limbs
            // keep 30 bits and the top limb holds the signed rest. len must be at least 1; with
            // len = 1 the loop is skipped and words[0] is simply negated.
            val last = len - 1
            var carry = 0
            for (i in 0 until last) {
                val value = carry - words[i]
                words[i] = 0x3fffffff and value
                // shr keeps the sign, so a borrow moves up as −1. Example with len = 2 and words
                // {1, 0}: limb 0 becomes 0x3fffffff with carry −1, limb 1 becomes −1, and the
                // method returns −1, the bits above the top limb's low 30.
                carry = value shr 30
            }
            words[last] = carry - words[last]
            return words[last] shr 30
        }

        /**
         * The configuration local is read and its value discarded; only the read itself matters
         * here. Resources come from the Context held in LocalContext.
         */
        @JvmStatic
        fun currentResources(composer: GroupComposer): Resources {
            composer.consume(LocalConfiguration)
            return (composer.consume(LocalContext) as Context).resources
        }

        @JvmStatic
        fun setFirstBaselineToTopHeight(view: TextView, height: Int) {
            // Negative heights throw. A height of zero is accepted but only changes padding when
            // it exceeds |top|, which cannot happen.
            if (height < 0) {
                throw IllegalArgumentException()
            }
            if (Build.VERSION.SDK_INT >= 28) {
                TextApi28.setFirstBaselineToTopHeight(view, height)
                return
            }
            // Below API 28, the top padding is set so the first baseline sits height pixels below
            // the view's top. top is negative (above the baseline), so padding = height + top.
            // Example: height 40 and top −30 give paddingTop 10. If height does not exceed |top|,
            // the padding is left as it is.
            val fontMetrics = view.paint.fontMetricsInt
            // includeFontPadding decides whether the font's top or its ascent bounds the first
            // line, matching how the view measures that line.
            val top = if (view.includeFontPadding) fontMetrics.top else fontMetrics.ascent
            if (height > Math.abs(top)) {
                view.setPadding(view.paddingLeft, height + top, view.paddingRight, view.paddingBottom)
            }
        }

        /**
         * Applies on every API level with no version branch. The bottom metric lies below the
         * baseline and is positive, so paddingBottom = height − bottom. Example: height 20 and
         * descent 8 give padding 12. A height not above |bottom| leaves the padding unchanged.
         */
        @JvmStatic
        fun setLastBaselineToBottomHeight(view: TextView, height: Int) {
            if (height < 0) {
                throw IllegalArgumentException()
            }
            val fontMetrics = view.paint.fontMetricsInt
            val bottom = if (view.includeFontPadding) fontMetrics.bottom else fontMetrics.descent
            if (height > Math.abs(bottom)) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height - bottom)
            }
        }

        /**
         * getFontMetricsInt(null) returns the font's natural line spacing in pixels. The
         * difference is added as extra spacing with multiplier 1. Example: height 24 and font
         * height 19 add 5; a smaller height adds negative spacing; an equal height leaves spacing
         * untouched.
         */
        @JvmStatic
        fun setLineHeight(view: TextView, height: Int) {
            if (height < 0) {
                throw IllegalArgumentException()
            }
            val fontHeight = view.paint.getFontMetricsInt(null)
            if (height != fontHeight) {
                view.setLineSpacing((height - fontHeight).toFloat(), 1.0f)
            }
        }

        /**
         * Runs block at once, in the caller's frame, with receiver and coroutine as its two
         * arguments, then completes the coroutine with what it returned.
         */
        @JvmStatic
        fun startUndispatched(
            coroutine: ScopedCoroutine,
            receiver: ScopedCoroutine,
            block: (Any?, Any?) -> Any?,
        ): Any? {
            val result: Any? = try {
                block(receiver, coroutine)
            } catch (e: Throwable) {
                // A throw from block is wrapped as a FailedResult, so it goes through the same
                // completion path as a normal result instead of escaping here.
                FailedResult(e, false)
            }
            var outcome: Any? = COROUTINE_SUSPENDED
            // When block suspended, COROUTINE_SUSPENDED is returned untouched and completion
            // happens later through the coroutine itself.
            if (result !== outcome) {
                val state = coroutine.makeCompletingOnce(result)
                // makeCompletingOnce reporting that it is waiting for children also leaves
                // COROUTINE_SUSPENDED as the result, because the final value is not ready yet.
                if (state !== JobStates.completingWaitingChildren) {
                    // A FailedResult state makes the failure's cause surface to the caller as a
                    // thrown exception.
                    if (state is FailedResult) {
                        throw state.cause
                    }
                    // Any other state is unboxed to the plain result value handed back to the
                    // caller.
                    outcome = JobStates.unboxState(state)
                }
            }
            return outcome
        }

        // Shifts a packed text range to account for a deleted range.
        @JvmStatic
        fun adjustRangeAfterDeletion(range: Long, deleted: Long): Long {
            // The test below counts two ranges as overlapping when each starts before the other
            // ends. Touching ranges, such as 2..4 and 4..6, do not overlap.
            var start = RangeMath.start(range)
            var end = RangeMath.end(range)
            if (RangeMath.start(deleted) < RangeMath.end(range) && RangeMath.start(range) < RangeMath.end(deleted)) {
                // The range lies wholly inside the deletion, so it collapses to an empty range at
                // the deletion start. Example: range 5..8 with deletion 3..10 gives 3..3.
                if (RangeMath.start(deleted) <= RangeMath.start(range) && RangeMath.end(range) <= RangeMath.end(deleted)) {
                    start = RangeMath.start(deleted)
                    end = start
                } else if (RangeMath.start(range) <= RangeMath.start(deleted) && RangeMath.end(deleted) <= RangeMath.end(range)) {
                    end -= RangeMath.length(deleted)
                } else {
                    // Partial overlap. If the deletion starts after the range start, it cuts the
                    // tail and the end becomes the deletion start. Example: range 2..6 with
                    // deletion 4..9 gives 2..4. Otherwise it cuts the head: the start moves to the
                    // deletion start and the end shifts left. Example: range 5..10 with deletion
                    // 3..7 gives 3..6.
                    val deletedStart = RangeMath.start(deleted)
                    if (start >= RangeMath.end(deleted) || deletedStart > start) {
                        end = RangeMath.start(deleted)
                    } else {
                        start = RangeMath.start(deleted)
                        end -= RangeMath.length(deleted)
                    }
                }
            } else if (end > RangeMath.start(deleted)) {
                start -= RangeMath.length(deleted)
                end -= RangeMath.length(deleted)
            }
            return RangePacker.pack(start, end)
        }

        /**
         * Each ConnectionError case has its own string resource, resolved through the given
         * context's resources. A case not listed here throws UnhandledBranchException instead of
         * returning a text.
         */
        @JvmStatic
        fun connectionErrorMessage(context: Context, error: ConnectionError): String {
            val resId = when (error) {
                NoProfileError -> R.string.connection_error_no_profile
                ProfileExpiredError -> R.string.connection_error_profile_expired
                SubscriptionRequiredError -> R.string.connection_error_subscription_required
                AccessCheckFailedError -> R.string.connection_error_access_check_failed
                NetworkUnavailableError -> R.string.connection_error_network_unavailable
                ServerUnavailableError -> R.string.connection_error_server_unavailable
                InvalidConfigError -> R.string.connection_error_invalid_config
                VpnPermissionError -> R.string.connection_error_vpn_permission_required
                RuntimeStartFailedError -> R.string.connection_error_runtime_start_failed
                TunStartFailedError -> R.string.connection_error_tun_start_failed
                DnsFailedError -> R.string.connection_error_dns_failed
                TimeoutError -> R.string.connection_error_timeout
                StateMismatchError -> R.string.connection_error_state_mismatch
                VerificationFailedError -> R.string.connection_error_verification_failed
                CancelledError -> R.string.connection_error_cancelled_by_user
                UnknownConnectionError -> R.string.connection_error_unknown
                else -> throw UnhandledBranchException()
            }
            return context.getString(resId)
        }

        /**
         * Each parameter reports change through its own bits: profile 4 or 2, onClick 32 or 16,
         * onMore 256 or 128, where the higher value means changed. The group is skipped only when
         * the dirty value masked with 0x93 equals 146. That requires each parameter's unchanged
         * bit (2, 16, 128) set, bit 0 clear, and the composer in skipping mode.
         */
        @JvmStatic
        fun profileCard(
            profile: ConnectionProfile,
            onClick: () -> Unit,
            onMore: () -> Unit,
            composer: GroupComposer,
            changed: Int,
        ) {
            composer.startRestartGroup(-98725042)
            val dirty = changed or (if (composer.changed(profile)) 4 else 2) or
                (if (composer.changedInstance(onClick)) 32 else 16) or
                (if (composer.changedInstance(onMore)) 256 else 128)
            if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val theme = ThemeAccess.current(composer)
                // (dirty shl 3) and 0x380 moves onClick's change bits (16–64) up to bits 7–9, the
                // slot of clickableCard's third argument, which is onClick. The card's content
                // lambda captures theme, profile and onMore.
                Cards.clickableCard(
                    null, profile.title, onClick, 0.0f, 0.0f,
                    ComposableLambdas.create(-1054707843, ProfileContentLambda(theme, profile, onMore, 1), composer),
                    composer, ((dirty shl 3) and 0x380) or 0x30000, 25,
                )
            }
            // The scope is null-checked because endRestartGroup may return none. When one is
            // returned, its block gets a lambda holding the original arguments and the caller's
            // changed value, for restarting this group.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = TripleRestartLambda(profile, onClick, onMore, changed, 2)
            }
        }

        /**
         * Only the top-left and bottom-right corners are mapped to root coordinates, so the result
         * is the box those two mapped points span.
         */
        @JvmStatic
        fun transformedBounds(coordinates: Coordinates): Bounds {
            val bounds = CoordinateBounds.boundsOf(coordinates)
            val topLeft = coordinates.localToRoot(OffsetPacker.pack(bounds.left, bounds.top))
            val bottomRight = coordinates.localToRoot(OffsetPacker.pack(bounds.right, bounds.bottom))
            return Bounds(Offsets.x(topLeft), Offsets.y(topLeft), Offsets.x(bottomRight), Offsets.y(bottomRight))
        }

        // Bit 1 of defaults selects the default capacity, bit 2 the default overflow mode.
        @JvmStatic
        fun createChannel(capacity: Int, overflow: Int, defaults: Int): BufferChannel {
            var size = capacity
            var mode = overflow
            // Bit 1 forces size 0 and bit 2 forces mode 1, overriding whatever capacity and
            // overflow were passed. Example: defaults = 3 gives size 0 and mode 1, which yields
            // BufferChannel(0).
            if ((defaults and 1) != 0) {
                size = 0
            }
            if ((defaults and 2) != 0) {
                mode = 1
            }
            // Sizes −2, −1, 0 and Int.MAX_VALUE are special; any other size becomes
            // BufferChannel(size) in mode 1, or OverflowChannel(size, mode) otherwise.
            if (size != -2) {
                if (size != -1) {
                    if (size != 0) {
                        if (size != Int.MAX_VALUE) {
                            if (mode == 1) {
                                return BufferChannel(size)
                            }
                            return OverflowChannel(size, mode)
                        }
                        // Int.MAX_VALUE always gives BufferChannel(Int.MAX_VALUE), whatever the
                        // mode.
                        return BufferChannel(Int.MAX_VALUE)
                    }
                    // Size 0 in mode 1 gives BufferChannel(0); in any other mode it becomes a
                    // one-slot OverflowChannel keeping that mode.
                    if (mode == 1) {
                        return BufferChannel(0)
                    }
                    return OverflowChannel(1, mode)
                }
                // Size −1, named CONFLATED in the message, only accepts mode 1 and then becomes a
                // one-slot OverflowChannel in mode 2. Any other mode throws.
                if (mode != 1) {
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                }
                return OverflowChannel(1, 2)
            }
            // Size −2 takes its capacity from ChannelCapacity.defaultCapacity in mode 1, and a
            // one-slot OverflowChannel in any other mode.
            if (mode == 1) {
                BufferChannel.sentinel
                return BufferChannel(ChannelCapacity.defaultCapacity)
            }
            return OverflowChannel(1, mode)
        }

        /**
         * On API 27 and lower, a non-null callback is wrapped in ActionModeWrapper bound to the
         * view. A callback that is already a wrapper is not wrapped again, and null or newer API
         * levels return the argument unchanged.
         */
        @JvmStatic
        fun wrapActionModeCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
            if (Build.VERSION.SDK_INT <= 27 && callback !is ActionModeWrapper && callback != null) {
                return ActionModeWrapper(callback, view)
            }
            return callback
        }

        /**
         * Two-parameter form of the skip rule: onPrimaryAction reports 4 or 2 and
         * onSecondaryAction 32 or 16. Mask 0x13 equal to 18 means both unchanged bits are set and
         * bit 0 is clear.
         */
        @JvmStatic
        fun actionButtonsSection(
            onPrimaryAction: () -> Unit,
            onSecondaryAction: () -> Unit,
            composer: GroupComposer,
            changed: Int,
        ) {
            composer.startRestartGroup(-1565224702)
            if ((((if (composer.changedInstance(onPrimaryAction)) 4 else 2) or changed or
                    (if (composer.changedInstance(onSecondaryAction)) 32 else 16)) and 0x13) == 18 &&
                composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                val theme = ThemeAccess.current(composer)
                Components.section(
                    null, false, true,
                    ComposableLambdas.create(273449104, ActionsContent(theme, onPrimaryAction, onSecondaryAction, 0), composer),
                    composer, 3456, 3,
                )
            }
            // The restart lambda captures both callbacks and the caller's changed value, so a
            // restarted group receives the same inputs.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = PairRestart(onPrimaryAction, changed, 1, onSecondaryAction)
            }
        }

        /**
         * Single-parameter form: mask 3 equals 2 only when items reported unchanged and bit 0 of
         * changed is clear.
         */
        @JvmStatic
        fun itemsSection(items: List<*>, composer: GroupComposer, changed: Int) {
            composer.startRestartGroup(1593807150)
            if ((((if (composer.changedInstance(items)) 4 else 2) or changed) and 3) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val theme = ThemeAccess.current(composer)
                Components.section(
                    null, false, true,
                    ComposableLambdas.create(-1033991840, ItemsContent(items, theme, 1), composer),
                    composer, 3456, 3,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ListRestartLambda(items, changed, 2)
            }
        }

        /**
         * Same single-parameter skip rule as itemsSection. No theme is read here; the summary
         * content is built from state alone.
         */
        @JvmStatic
        fun summarySection(state: DetailsState, composer: GroupComposer, changed: Int) {
            composer.startRestartGroup(1740888100)
            if ((((if (composer.changedInstance(state)) 4 else 2) or changed) and 3) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                Components.section(
                    null, false, true,
                    ComposableLambdas.create(-1389766058, SummaryContent(state, 1), composer),
                    composer, 3456, 3,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = SectionRestart(state, changed, 1)
            }
        }

        /**
         * Eight parameters, each reporting its unchanged bit at 2, 16, 128, 1024, 8192, 65536,
         * 524288 and 4194304. Mask 0x492493 keeps those bits plus bit 0. 4793490 is their sum
         * without bit 0, so the sheet is skipped only when all eight are unchanged and the
         * composer is skipping.
         */
        @JvmStatic
        fun profileActionsSheet(
            profile: ConnectionProfile,
            onDismiss: () -> Unit,
            onConnect: () -> Unit,
            onSetActive: () -> Unit,
            onToggleFavorite: () -> Unit,
            onDuplicate: () -> Unit,
            onDelete: () -> Unit,
            onOpenDetails: () -> Unit,
            composer: GroupComposer,
            changed: Int,
        ) {
            composer.startRestartGroup(57378267)
            val dirty = changed or (if (composer.changed(profile)) 4 else 2) or
                (if (composer.changedInstance(onDismiss)) 32 else 16) or
                (if (composer.changedInstance(onConnect)) 256 else 128) or
                (if (composer.changedInstance(onSetActive)) 2048 else 1024) or
                (if (composer.changedInstance(onToggleFavorite)) 16384 else 8192) or
                (if (composer.changedInstance(onDuplicate)) 131072 else 65536) or
                (if (composer.changedInstance(onDelete)) 1048576 else 524288) or
                (if (composer.changedInstance(onOpenDetails)) 8388608 else 4194304)
            if ((0x492493 and dirty) == 4793490 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // The context is read here and captured by the sheet content, together with every
                // action callback except onDismiss, which goes straight to bottomSheet.
                val context = composer.consume(LocalContext) as Context
                // ((dirty shr 3) and 0xe) moves onDismiss's change bits (16–64) down to bits 1–3,
                // the slot of bottomSheet's first argument, which is onDismiss. 0x30 is ORed in as
                // a fixed flag.
                Scaffolds.bottomSheet(
                    onDismiss,
                    ComposableLambdas.create(
                        251422041,
                        ActionsSheetContent(profile, onConnect, onSetActive, onToggleFavorite, onDuplicate, onDelete, context, onOpenDetails),
                        composer,
                    ),
                    composer, ((dirty shr 3) and 0xe) or 0x30,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ActionsSheetRestart(
                    profile, onDismiss, onConnect, onSetActive, onToggleFavorite, onDuplicate, onDelete, onOpenDetails, changed,
                )
            }
        }

        /**
         * title is checked with changed, checked with changedBoolean and onToggle with
         * changedInstance. Skipping uses the same 0x93 equal to 146 rule as profileCard.
         */
        @JvmStatic
        fun toggleRow(title: String, checked: Boolean, onToggle: () -> Unit, composer: GroupComposer, changed: Int) {
            composer.startRestartGroup(-235963186)
            if ((((if (composer.changed(title)) 4 else 2) or changed or
                    (if (composer.changedBoolean(checked)) 32 else 16) or
                    (if (composer.changedInstance(onToggle)) 256 else 128)) and 0x93) == 146 &&
                composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                Components.section(
                    null, false, true,
                    ComposableLambdas.create(-1644009472, ToggleRowContent(checked, onToggle, title), composer),
                    composer, 3456, 3,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ToggleRowRestart(title, checked, onToggle, changed, 1)
            }
        }

        // Builds a semantics node from the first semantics holder in the node chain.
        @JvmStatic
        fun createSemanticsNode(layoutNode: TreeNode, mergingEnabled: Boolean): SemanticsItem {
            var node: ChainNode? = layoutNode.nodes.head as ChainNode
            var found: ChainNode? = null
            // The traversal matches findActiveSemanticsNode: head first, bit 8 gating, delegates
            // fanned out through a lazily allocated stack. Here, though, the first SemanticsHolder
            // is taken whether or not it is active.
            if ((node!!.aggregateKindSet and 8) != 0) {
                outer@ while (node != null) {
                    if ((node.kindSet and 8) != 0) {
                        var current: ChainNode? = node
                        var stack: GrowableArray? = null
                        while (current != null) {
                            if (current is SemanticsHolder) {
                                found = current
                                break@outer
                            }
                            if ((current.kindSet and 8) != 0 && current is DelegatingHolder) {
                                var delegate = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = GrowableArray(arrayOfNulls<ChainNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = NodeStack.pop(stack)
                        }
                    }
                    if ((node.aggregateKindSet and 8) == 0) {
                        break
                    }
                    node = node.child
                }
            }
            // Both found and semanticsConfiguration() are unwrapped with !!. Calling this on a
            // node whose chain holds no semantics holder, or that has no configuration, throws
            // instead of returning.
            val semanticsNode = found!!.node
            val config = layoutNode.semanticsConfiguration()!!
            return SemanticsItem(semanticsNode, mergingEnabled, layoutNode, config)
        }

        /**
         * Single-parameter skip rule on state. connection is read from state.summary once per run
         * and passed to the content together with state and theme.
         */
        @JvmStatic
        fun connectionInfoSection(state: DetailsState, composer: GroupComposer, changed: Int) {
            composer.startRestartGroup(1552628292)
            if ((((if (composer.changedInstance(state)) 4 else 2) or changed) and 3) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val theme = ThemeAccess.current(composer)
                val connection = state.summary.connection
                Components.section(
                    null, true, true,
                    ComposableLambdas.create(852866386, ConnectionInfoContent(state, connection, theme), composer),
                    composer, 3504, 1,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // Restarting passes state and changed back with variant 0 of SectionRestart, while
                // summarySection uses variant 1.
                scope.block = SectionRestart(state, changed, 0)
            }
        }

        /**
         * Two-parameter skip rule on viewModel and onBack, as in actionButtonsSection, with mask
         * 0x13 and expected value 18.
         */
        @JvmStatic
        fun diagnosticsScreen(viewModel: DiagnosticsViewModel, onBack: () -> Unit, composer: GroupComposer, changed: Int) {
            composer.startRestartGroup(2145658187)
            if ((((if (composer.changedInstance(viewModel)) 4 else 2) or changed or
                    (if (composer.changedInstance(onBack)) 32 else 16)) and 0x13) == 18 &&
                composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                val theme = ThemeAccess.current(composer)
                // uiState is collected into composition on every run that is not skipped, and it
                // is handed to the screen content unread.
                val uiState = FlowStates.collect(viewModel.uiState, composer)
                val handle = composer.consume(PlatformLocals.handle) as PlatformHandle
                val inputs = arrayOf<Any>()
                // The replace group caches the initializer in the slot table. The first
                // composition finds Slots.EMPTY and stores StateInitializer(6); later compositions
                // reuse that instance, so rememberSaveable sees the same initializer each time.
                composer.startReplaceGroup(997224786)
                var initial = composer.rememberedValue()
                if (initial === Slots.EMPTY) {
                    initial = StateInitializer(6)
                    composer.updateRememberedValue(initial)
                }
                val init = initial as () -> Any?
                composer.endGroup(false)
                // An empty inputs array is passed, so no input values are given for
                // rememberSaveable to track. The result is cast to ObservableValue and passed to
                // the content.
                val savedState = Saveables.rememberSaveable(inputs, null, init, composer, 3072, 6) as ObservableValue
                Components.screen(
                    null, theme.tokens.colors.background, false, null,
                    ComposableLambdas.create(
                        1066863481,
                        ScreenContent(onBack, theme, handle, uiState, viewModel, savedState, 0),
                        composer,
                    ),
                    composer, 24576, 13,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = PairRestart(viewModel, changed, 2, onBack)
            }
        }

        /**
         * Three-parameter skip rule on viewModel, onBack and onOpenDiagnostics, with mask 0x93 and
         * expected value 146.
         */
        @JvmStatic
        fun profileDetailScreen(
            viewModel: ProfileDetailsViewModel,
            onBack: () -> Unit,
            onOpenDiagnostics: () -> Unit,
            composer: GroupComposer,
            changed: Int,
        ) {
            composer.startRestartGroup(-1635483097)
            if ((((if (composer.changedInstance(viewModel)) 4 else 2) or changed or
                    (if (composer.changedInstance(onBack)) 32 else 16) or
                    (if (composer.changedInstance(onOpenDiagnostics)) 256 else 128)) and 0x93) == 146 &&
                composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                val uiState = FlowStates.collect(viewModel.uiState, composer)
                val theme = ThemeAccess.current(composer)
                // The context read from LocalContext is captured by the screen content along with
                // theme, uiState, both callbacks and viewModel.
                val context = composer.consume(LocalContext) as Context
                Scaffolds.screen(
                    null, null,
                    ComposableLambdas.create(
                        1610809465,
                        ScreenContent(theme, uiState, onBack, viewModel, onOpenDiagnostics, context),
                        composer,
                    ),
                    composer, 384,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = TripleRestartLambda(viewModel, onBack, onOpenDiagnostics, changed, 3)
            }
        }

        @JvmStatic
        fun profilesScreenContent(
            state: ProfilesState,
            onOpenAdd: () -> Unit,
            onOpenMarkVpn: () -> Unit,
            onOpenDetails: (String) -> Unit,
            onConnect: (String) -> Unit,
            onSetActive: (String) -> Unit,
            onToggleFavorite: (String, Boolean) -> Unit,
            onDuplicate: (String) -> Unit,
            onDelete: (String) -> Unit,
            composer: GroupComposer,
            changed: Int,
        ) {
            // profiles is read before the restart group opens and serves both as the sort source
            // and as a change key for the selection lookup below.
            val profiles: Iterable<ConnectionProfile> = state.profiles
            composer.startRestartGroup(141983410)
            // Unlike the other composables here, each callback is checked only when its slot in
            // changed is zero. A slot the caller already filled is kept as given. Example: if
            // changed has 0x10 in onOpenAdd's slot, changedInstance(onOpenAdd) is never called.
            // state is always checked.
            var dirty = (if (composer.changedInstance(state)) 4 else 2) or changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onOpenAdd)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onOpenMarkVpn)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onOpenDetails)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onConnect)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(onSetActive)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(onToggleFavorite)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(onDuplicate)) 8388608 else 4194304)
            }
            // 0x2492493 keeps the unchanged bit of all nine parameters plus bit 0. 38347922 is the
            // sum of those nine bits alone, so the screen is skipped only when every parameter is
            // unchanged, bit 0 is clear and the composer is skipping.
            if (((if ((0x6000000 and changed) == 0) {
                    dirty or (if (composer.changedInstance(onDelete)) 67108864 else 33554432)
                } else {
                    dirty
                }) and 0x2492493) == 38347922 && composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                val theme = ThemeAccess.current(composer)
                val inputs = arrayOf<Any>()
                composer.startReplaceGroup(798326361)
                var initial = composer.rememberedValue()
                val empty = Slots.EMPTY
                if (initial === empty) {
                    initial = StateInitializer(7)
                    composer.updateRememberedValue(initial)
                }
                val init = initial as () -> Any?
                composer.endGroup(false)
                // selectedId is a saveable observable whose value is read as a nullable String id.
                // Its first value comes from the cached StateInitializer(7).
                val selectedId = Saveables.rememberSaveable(inputs, null, init, composer, 3072, 6) as ObservableValue
                composer.startReplaceGroup(798328499)
                // The sorted list is rebuilt only when profiles changes or its slot is still
                // empty. sortedWith returns a new list and leaves state.profiles as it is.
                val profilesChanged = composer.changed(profiles)
                var sorted = composer.rememberedValue()
                if (profilesChanged || sorted === empty) {
                    val ordering = ProfileOrdering()
                    val byOrdering = ComparatorStep(ordering, 14)
                    sorted = profiles.sortedWith(ComparatorStep(byOrdering, 13))
                    composer.updateRememberedValue(sorted)
                }
                val sortedProfiles = sorted as List<ConnectionProfile>
                composer.endGroup(false)
                composer.startReplaceGroup(798337254)
                // The synced and local lists split sortedProfiles by whether syncState is SYNCED,
                // each keeping the sorted order. Each is cached in its own group keyed on
                // sortedProfiles. Example: sorted [a (SYNCED), b (local), c (SYNCED)] gives synced
                // [a, c] and local [b].
                val sortedChanged = composer.changed(sortedProfiles)
                var synced = composer.rememberedValue()
                if (sortedChanged || synced === empty) {
                    val result = ArrayList<ConnectionProfile>()
                    synced = result
                    for (profile in sortedProfiles) {
                        if (profile.syncState == SyncState.SYNCED) {
                            result.add(profile)
                        }
                    }
                    composer.updateRememberedValue(synced)
                }
                val syncedProfiles = synced as List<ConnectionProfile>
                composer.endGroup(false)
                composer.startReplaceGroup(798341513)
                val sortedChangedForLocal = composer.changed(sortedProfiles)
                var local = composer.rememberedValue()
                if (sortedChangedForLocal || local === empty) {
                    val result = ArrayList<ConnectionProfile>()
                    local = result
                    for (profile in sortedProfiles) {
                        if (profile.syncState != SyncState.SYNCED) {
                            result.add(profile)
                        }
                    }
                    composer.updateRememberedValue(local)
                }
                val localProfiles = local as List<ConnectionProfile>
                composer.endGroup(false)
                val selected = selectedId.value as String?
                composer.startReplaceGroup(798346005)
                val profilesChangedForSelection = composer.changed(profiles)
                // Both change checks run before the OR, so each records its key even when the
                // other already reports a change.
                val selectionChanged = composer.changed(selected) or profilesChangedForSelection
                var active = composer.rememberedValue()
                if (selectionChanged || active === empty) {
                    // activeProfile is the first profile whose id equals the current selection, or
                    // null when nothing is selected or no id matches. Example: ids [a, b] with
                    // selection "b" give profile b; selection "c" gives null.
                    active = profiles.firstOrNull { it.id == selectedId.value as String? }
                    composer.updateRememberedValue(active)
                }
                val activeProfile = active as ConnectionProfile?
                composer.endGroup(false)
                // The screen padding and all derived lists and callbacks are captured by the list
                // content lambda; the restart lambda holds only the original parameters.
                val padding = theme.tokens.dimens.screenPadding
                Scaffolds.screen(
                    null, null,
                    ComposableLambdas.create(
                        298588704,
                        ProfilesListContent(
                            theme, padding, sortedProfiles, onOpenAdd, onOpenMarkVpn, syncedProfiles, onOpenDetails,
                            selectedId, localProfiles, activeProfile, onConnect, onSetActive, onToggleFavorite,
                            onDuplicate, onDelete,
                        ),
                        composer,
                    ),
                    composer, 384,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ProfilesContentRestart(
                    state, onOpenAdd, onOpenMarkVpn, onOpenDetails, onConnect, onSetActive, onToggleFavorite,
                    onDuplicate, onDelete, changed,
                )
            }
        }

        @JvmStatic
        fun profilesScreen(
            viewModel: ProfilesViewModel,
            openAdd: () -> Unit,
            openMarkVpn: () -> Unit,
            openDetails: (String) -> Unit,
            composer: GroupComposer,
            changed: Int,
        ) {
            composer.startRestartGroup(2001689306)
            val dirty = changed or (if (composer.changedInstance(viewModel)) 4 else 2) or
                (if (composer.changedInstance(openAdd)) 32 else 16) or
                (if (composer.changedInstance(openMarkVpn)) 256 else 128) or
                (if (composer.changedInstance(openDetails)) 2048 else 1024)
            // Four-parameter skip rule: 0x493 keeps bits 2, 16, 128 and 1024 plus bit 0, and 1170
            // is 2 + 16 + 128 + 1024.
            if ((dirty and 0x493) == 1170 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // state is taken from the collected flow on every run that is not skipped and is
                // passed on to profilesScreenContent.
                val state = FlowStates.collect(viewModel.state, composer).value as ProfilesState
                // Each view-model method is wrapped in a function reference, cached in its own
                // replace group and rebuilt only when viewModel changes. The callbacks therefore
                // keep the same instance across recompositions, so profilesScreenContent's
                // changedInstance checks on them keep reporting them unchanged.
                composer.startReplaceGroup(735894079)
                val connectChanged = composer.changedInstance(viewModel)
                var connectRef = composer.rememberedValue()
                val empty = Slots.EMPTY
                if (connectChanged || connectRef === empty) {
                    val reference = OneArgReference(1, viewModel, ProfilesViewModel::class.java, "connect", "connect(Ljava/lang/String;)V", 0, 14)
                    composer.updateRememberedValue(reference)
                    connectRef = reference
                }
                val connectFunction = connectRef as FunctionRef
                composer.endGroup(false)
                val onConnect = connectFunction as (String) -> Unit
                composer.startReplaceGroup(735895425)
                val setActiveChanged = composer.changedInstance(viewModel)
                var setActiveRef = composer.rememberedValue()
                if (setActiveChanged || setActiveRef === empty) {
                    val reference = OneArgReference(1, viewModel, ProfilesViewModel::class.java, "setActive", "setActive(Ljava/lang/String;)V", 0, 15)
                    composer.updateRememberedValue(reference)
                    setActiveRef = reference
                }
                val setActiveFunction = setActiveRef as FunctionRef
                composer.endGroup(false)
                val onSetActive = setActiveFunction as (String) -> Unit
                composer.startReplaceGroup(735896998)
                val favoriteChanged = composer.changedInstance(viewModel)
                var favoriteRef = composer.rememberedValue()
                if (favoriteChanged || favoriteRef === empty) {
                    // toggleFavorite takes a String and a Boolean, so it needs a two-argument
                    // reference. The other four methods take only a String id.
                    val reference = TwoArgReference(2, viewModel, ProfilesViewModel::class.java, "toggleFavorite", "toggleFavorite(Ljava/lang/String;Z)V", 0, 1)
                    composer.updateRememberedValue(reference)
                    favoriteRef = reference
                }
                val favoriteFunction = favoriteRef as FunctionRef
                composer.endGroup(false)
                val onToggleFavorite = favoriteFunction as (String, Boolean) -> Unit
                composer.startReplaceGroup(735898561)
                val duplicateChanged = composer.changedInstance(viewModel)
                var duplicateRef = composer.rememberedValue()
                if (duplicateChanged || duplicateRef === empty) {
                    val reference = OneArgReference(1, viewModel, ProfilesViewModel::class.java, "duplicate", "duplicate(Ljava/lang/String;)V", 0, 16)
                    composer.updateRememberedValue(reference)
                    duplicateRef = reference
                }
                val duplicateFunction = duplicateRef as FunctionRef
                composer.endGroup(false)
                val onDuplicate = duplicateFunction as (String) -> Unit
                composer.startReplaceGroup(735899870)
                val deleteChanged = composer.changedInstance(viewModel)
                var deleteRef = composer.rememberedValue()
                if (deleteChanged || deleteRef === empty) {
                    val reference = OneArgReference(1, viewModel, ProfilesViewModel::class.java, "delete", "delete(Ljava/lang/String;)V", 0, 17)
                    composer.updateRememberedValue(reference)
                    deleteRef = reference
                }
                val deleteFunction = deleteRef as FunctionRef
                composer.endGroup(false)
                // dirty and 0x1ff0 forwards the bits 4–12 of openAdd, openMarkVpn and openDetails,
                // which sit in the same slots as profilesScreenContent's second to fourth
                // parameters. state's slot and the view-model callbacks' slots are passed as zero,
                // so that function checks them itself.
                profilesScreenContent(
                    state, openAdd, openMarkVpn, openDetails, onConnect, onSetActive, onToggleFavorite, onDuplicate,
                    deleteFunction as (String) -> Unit, composer, dirty and 0x1ff0,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda keeps the view model and the three navigation callbacks; the
                // method references are rebuilt or reused from the slot table on the next run.
                scope.block = QuadRestartLambda(viewModel, openAdd, openMarkVpn, openDetails, changed, 5)
            }
        }

        /**
         * A null message becomes an empty string, and a blank message returns false before any
         * keyword is tried.
         */
        @JvmStatic
        fun isRuntimeConfigError(error: Throwable): Boolean {
            val message = error.message
            // Locale.ROOT keeps the lower-casing independent of the device locale, so keywords
            // match the same way everywhere. Example: "Connection TIMEOUT" becomes "connection
            // timeout" and returns true.
            val lower = message?.lowercase(Locale.ROOT) ?: ""
            return !lower.isBlank() && (lower.contains("embedded runtime") || lower.contains("runtime config") ||
                lower.contains("supported by embedded runtime") || lower.contains("config link") ||
                lower.contains("no vpn servers available") || lower.contains("could not resolve server") ||
                lower.contains("unable to resolve host") || lower.contains("failed to connect") ||
                lower.contains("timeout"))
        }

        // Binary search for the entry whose offset is the greatest one not above the given offset.
        @JvmStatic
        fun findEntryIndex(offset: Int, entries: GrowableArray): Int {
            // entries must be sorted by ascending offset. An empty array returns 0, because high
            // starts at −1 and the loop never runs.
            var high = entries.size - 1
            var low = 0
            while (low < high) {
                val mid = (high - low) / 2 + low
                val content = entries.content
                val midOffset = (content[mid] as OffsetEntry).offset
                if (midOffset == offset) {
                    return mid
                }
                // The middle entry starts after the target, so the search continues in the left
                // half.
                if (midOffset >= offset) {
                    high = mid - 1
                    continue
                }
                // After low moves past mid, if the next entry already starts beyond the target,
                // mid is the floor. Example: offsets [0, 10, 20] with target 15 check mid 1, then
                // see 15 < 20 and return 1. A target below every offset, such as 5 in [10, 20,
                // 30], narrows to index 0.
                low = mid + 1
                if (offset < (content[low] as OffsetEntry).offset) {
                    return mid
                }
            }
            return low
        }

        @JvmStatic
        fun toServerInfo(dto: ServerDto): ServerInfo {
            val location = dto.location
            // The label falls back from label to city to country. It is null when location is
            // absent or when all three fields are null.
            val locationLabel = location?.label ?: location?.city ?: location?.country
            return ServerInfo(
                dto.id, dto.name, dto.host, dto.protocol, dto.description, dto.flag, locationLabel, dto.updatedAt,
            )
        }

        @JvmStatic
        fun addWords30(len: Int, target: IntArray, addend: IntArray): Int {
            // Adds addend into target limb by limb, in place. Lower limbs are masked to 30 bits
            // and pass their carry upward. The top limb takes the full signed sum, and the return
            // value is what lies above its low 30 bits. Example with len 2, target {0x3fffffff, 0}
            // and addend {1, 0}: limb 0 becomes 0 with carry 1, limb 1 becomes 1, and 0 is
            // returned.
            val last = len - 1
            var carry = 0
            for (i in 0 until last) {
                val sum = target[i] + addend[i] + carry
                target[i] = 0x3fffffff and sum
                carry = sum shr 30
            }
            target[last] = target[last] + addend[last] + carry
            return target[last] shr 30
        }

        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            // The Bundle is sized to the number of pairs. Each value is stored by its runtime
            // type, and the order of checks decides the branch: Bundle is tested before
            // CharSequence and Parcelable, since a Bundle is also Parcelable. Arrays are tested
            // before the Serializable fallback, since Java arrays are Serializable too.
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first
                val value = pair.second
                when (value) {
                    // A null value is stored as a null String under its key, so the key is still
                    // present in the Bundle.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Object arrays are sorted by component type: Parcelable, then String
                        // before CharSequence (String is a CharSequence), then any Serializable
                        // component, which stores the whole array with putSerializable. Any other
                        // component type throws, naming its canonical name and the key.
                        val componentType = value.javaClass.componentType!!
                        if (Parcelable::class.java.isAssignableFrom(componentType)) {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        } else if (String::class.java.isAssignableFrom(componentType)) {
                            bundle.putStringArray(key, value as Array<String>)
                        } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(componentType)) {
                                val canonicalName = componentType.canonicalName
                                throw IllegalArgumentException("Illegal value array type $canonicalName for key \"$key\"")
                            }
                            bundle.putSerializable(key, value as Serializable)
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> SizeBundles.putSize(bundle, key, value)
                    is SizeF -> SizeBundles.putSizeF(bundle, key, value)
                    else -> {
                        // A value of any type not listed throws with its class's canonical name
                        // and the key. android.util.Size and SizeF go through SizeBundles above.
                        val canonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                    }
                }
            }
            return bundle
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts radixes 2 through 36 inclusive. Example: 1 or 37 throws, with the valid
            // range printed in the message.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
            }
        }

        // Maps a thrown error to a connection error category.
        @JvmStatic
        fun toConnectionFailure(error: Throwable): ConnectionFailure {
            var kind: ConnectionError
            // A ConnectionException already carries its category. Timeouts, from
            // TimeoutCancellation or SocketTimeoutException, are tested next, before the
            // CancellationException branch. An UnknownHostException maps to
            // NetworkUnavailableError.
            if (error is ConnectionException) {
                kind = error.error
            } else if (error !is TimeoutCancellation && error !is SocketTimeoutException) {
                if (error is CancellationException) {
                    kind = CancelledError
                } else if (error !is UnknownHostException) {
                    // ServerUnavailableError is the default for the remaining errors. A
                    // ConnectException keeps it, as do IOExceptions other than
                    // HttpStatusException.
                    kind = ServerUnavailableError
                    if (error !is ConnectException) {
                        // HTTP codes: 401 and 403 give SubscriptionRequiredError, 408 gives
                        // TimeoutError, 429 and any 5xx keep ServerUnavailableError, and every
                        // other code gives AccessCheckFailedError. Example: 404 yields
                        // AccessCheckFailedError and 503 yields ServerUnavailableError.
                        if (error is HttpStatusException) {
                            val code = error.code
                            if (code != 401 && code != 403) {
                                if (code == 408) {
                                    kind = TimeoutError
                                } else if (code != 429 && (500 > code || code >= 600)) {
                                    kind = AccessCheckFailedError
                                }
                            } else {
                                kind = SubscriptionRequiredError
                            }
                        } else if (error !is IOException) {
                            val message = error.message
                            // For any other error, the lower-cased message is matched and the
                            // first keyword hit wins, in this order: network or no internet; the
                            // invalid-entitlement phrase (InvalidConfig); no active or no profile;
                            // permission; expired or revoked; subscription, entitlement,
                            // access_denied or forbidden; config, invalid, unknown or re-import
                            // (InvalidConfig); tun or interface; dns; timeout or timed out;
                            // runtime or start; else UnknownConnectionError. Example: "invalid dns
                            // config" gives InvalidConfigError, because config is tested before
                            // dns.
                            val lower = (message ?: "").lowercase(Locale.ROOT)
                            if (lower.contains("network unavailable") || lower.contains("no internet")) {
                                kind = NetworkUnavailableError
                            } else {
                                kind = InvalidConfigError
                                if (!lower.contains("manual profile has an invalid entitlement")) {
                                    if (lower.contains("no active") || lower.contains("no profile")) {
                                        kind = NoProfileError
                                    } else if (lower.contains("permission")) {
                                        kind = VpnPermissionError
                                    } else if (lower.contains("expired") || lower.contains("revoked")) {
                                        kind = ProfileExpiredError
                                    } else if (!lower.contains("subscription") && !lower.contains("entitlement") &&
                                        !lower.contains("access_denied") && !lower.contains("forbidden")
                                    ) {
                                        if (!lower.contains("config") && !lower.contains("invalid") &&
                                            !lower.contains("unknown") && !lower.contains("re-import")
                                        ) {
                                            if (!lower.contains("tun") && !lower.contains("interface")) {
                                                if (lower.contains("dns")) {
                                                    kind = DnsFailedError
                                                } else if (!lower.contains("timeout") && !lower.contains("timed out")) {
                                                    kind = if (!lower.contains("runtime") && !lower.contains("start")) {
                                                        UnknownConnectionError
                                                    } else {
                                                        RuntimeStartFailedError
                                                    }
                                                } else {
                                                    kind = TimeoutError
                                                }
                                            } else {
                                                kind = TunStartFailedError
                                            }
                                        }
                                    } else {
                                        kind = SubscriptionRequiredError
                                    }
                                }
                            }
                        }
                    }
                } else {
                    kind = NetworkUnavailableError
                }
            } else {
                kind = TimeoutError
            }
            // Only the error's class name is passed on with the chosen category; the message used
            // for matching is not part of the result.
            return ConnectionFailure(kind, error.javaClass.name, 2)
        }

        @JvmStatic
        fun createCoroutineUnintercepted(
            receiver: Continuation<*>,
            completion: Continuation<*>,
            block: (Any?, Any?) -> Any?,
        ): Continuation<*> {
            // A block that can create its own continuation builds it directly from receiver and
            // completion. Otherwise a wrapper is picked by the completion's context:
            // RestrictedContinuation when the context is EmptyCoroutineContext, and
            // ContextualContinuation, which also receives that context, for any other.
            if (block is CreatableContinuation) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            if (context === EmptyCoroutineContext) {
                return RestrictedContinuation(completion, receiver, block)
            }
            return ContextualContinuation(completion, context, block, receiver)
        }
    }

    /**
     * The base version gives no immediate result; an override may return one for the given
     * activity and input.
     */
    open fun getSynchronousResult(activity: HostActivity, input: Any?): SynchronousResult? {
        return null
    }

    /**
     * The bytes from index to limit count as valid only when utf8State returns 0. Any other state,
     * from the subclass's implementation, means invalid.
     */
    open fun isValidUtf8(bytes: ByteArray, index: Int, limit: Int): Boolean {
        return utf8State(bytes, index, limit) == 0
    }

    // Uses the reCAPTCHA verifier when the email/password provider requires it, otherwise runs the call directly.
    open fun callWithRecaptchaFallback(auth: FirebaseAuth, value: String, action: RecaptchaAction): Task<Any?> {
        // One j0 instance serves both paths: it is chained after the verify task below, and it is
        // stored as the step's fallback on the direct path. Its b field is set to this before
        // either use.
        val continuation = j0(24, false)
        continuation.b = this
        // The verifier field of auth is read while holding auth's monitor, and the verifier's
        // config while holding verifier.lock. Each read is therefore made under the lock of the
        // object that owns it.
        val verifier: RecaptchaVerifier? = synchronized(auth) {
            auth.j
        }
        if (verifier != null) {
            val enabled = synchronized(verifier.lock) {
                val config = verifier.config as zzahk?
                config != null && config.zzc("EMAIL_PASSWORD_PROVIDER")
            }
            // Verification is used only when a verifier exists and its config is present and
            // passes zzc for the email/password provider name. In every other case the direct path
            // below runs.
            if (enabled) {
                val task = verifier.verify(value, false, action)
                val retry = RecaptchaRetry(value, verifier, action, continuation)
                // Chain order: the verify task, then the j0 continuation, then RecaptchaRetry,
                // which receives the same value, verifier and action plus that j0 instance.
                return task.continueWithTask(continuation).continueWithTask(retry)
            }
        }
        // Direct path: fetchProvidersForEmail(null) runs first, then RecaptchaStep with the
        // action, auth, input value and the j0 fallback set on it before it is chained.
        val task = fetchProvidersForEmail(null)
        val step = RecaptchaStep()
        step.action = action
        step.auth = auth
        step.input = value
        step.fallback = continuation
        return task.continueWithTask(step)
    }

    /**
     * Implementations write input into out starting at offset within length bytes. How the
     * returned Int counts is up to the implementation.
     */
    abstract fun encodeUtf8(input: String, out: ByteArray, offset: Int, length: Int): Int

    /**
     * Receives the result Intent, which may be null, and the result code, and returns whatever
     * value the implementation derives from them.
     */
    abstract fun parseActivityResult(data: Intent?, resultCode: Int): Any?

    abstract fun utf8State(bytes: ByteArray, index: Int, limit: Int): Int

    /**
     * setNext and setOwnerThread update a Waiter's link and thread. Either argument may be null,
     * for example to clear a link or thread.
     */
    abstract fun setNext(waiter: Waiter, next: Waiter?)

    abstract fun setOwnerThread(waiter: Waiter, thread: Thread?)

    abstract fun fetchProvidersForEmail(token: String?): Task<Any?>

    /**
     * The three replace methods take an expected and an update value for a FutureState and return
     * a Boolean; how the comparison and the write are done is left to the implementing subclass.
     */
    abstract fun replaceIfEqual(future: FutureState, expect: ListenerNode?, update: ListenerNode?): Boolean

    abstract fun replaceValueIfEqual(future: FutureState, expect: Any?, update: Any?): Boolean

    abstract fun replaceNodeIfEqual(future: FutureState, expect: Waiter?, update: Waiter?): Boolean

    /**
     * Builds the Intent for the given activity and input; implementations may not return null.
     */
    abstract fun createSignInIntent(activity: HostActivity, input: Any?): Intent

    /**
     * Decodes size bytes starting at index into a String; the implementation decides how malformed
     * input is handled.
     */
    abstract fun decodeUtf8(bytes: ByteArray, index: Int, size: Int): String
}
