/*
 * Builds the privacy and onboarding screens in Compose, alongside a few unrelated helpers.
 * PrivacyDisclosure and PrivacyOverview are shared content blocks. The diagnostics consent dialog
 * and the consent screen both stack them above a privacy-policy link and their own buttons, and
 * report the user's choice only through callbacks from the caller, keeping no state of their own.
 * Colours come from AppUiUtils getters, and text from string resources or literals. The helpers
 * pack colours and floats, run data-store migrations with deferred clean-ups, match one layer of
 * parentheses, rebuild a parcelable from bytes and ask the system to refresh the quick settings
 * tile.
 */
package app.screens

import android.content.ComponentName
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.service.quicksettings.TileService
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.datastore.core.DataMigration
import app.screens.InitializerApi
import apk.APKResolver
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import consent.ConsentState
import app.crashreport.CrashDiagnostics
import icons.AppIcons
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.quickcontrols.MarkVpnQuickSettingsTileService
import app.ui.util.AppUiUtils
import app.compose.util.ComposeUtils

// brush holds the raw packed value of a Color.
public fun BorderStroke(width: Float, brush: Long): BorderStroke {
  return BorderStroke(width.dp, SolidColor(Color(brush.toULong())))
}

// Packs two floats into one long, the first in the high 32 bits.
public fun packFloats(first: Float, second: Float): Long {
  // The raw variant keeps each NaN bit pattern exactly instead of collapsing it to the canonical
  // NaN, so the packing is lossless for every float.
  val firstBits = java.lang.Float.floatToRawIntBits(first)
  val high = firstBits.toLong() shl 32
  val secondBits = java.lang.Float.floatToRawIntBits(second)
  // The mask stops sign extension of the low half. For example, second = -1f has bits 0xBF800000,
  // which toLong widens to 0xFFFFFFFFBF800000 and which would wipe out the high word if it were
  // OR-ed in unmasked; after the mask it is 0x00000000BF800000.
  return high or (secondBits.toLong() and 0xFFFFFFFFL)
}

/**
 * Shows the header of the privacy content: a tinted round shield badge beside a title and
 * subtitle. The badge fill uses the accent colour at 0.14 alpha and its 1-unit border uses the
 * same colour at 0.34 alpha, so the ring stays visible against the fill.
 */
@Composable
public fun PrivacyDisclosure() {
  Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
    Surface(shape = CircleShape, color = AppUiUtils.getAccentColor().copy(alpha = 0.14f),
            border = BorderStroke(1f, AppUiUtils.getAccentColor().copy(alpha = 0.34f).value.toLong()),
        ) {
        // The null description makes screen readers skip the icon, because the heading beside it
        // already carries the meaning.
        Icon(
              imageVector = ComposeUtils.getRoundedSecurityIcon(),
              contentDescription = null,
              tint = AppUiUtils.getAccentColor(),
          )
      }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Marking this text as a heading lets accessibility services jump straight to it.
        Text(
              text = stringResource(R.string.vpn_privacy_disclosure_title),
              modifier = Modifier.semantics { heading() },
              color = AppUiUtils.getDividerColor(),
              fontWeight = FontWeight.SemiBold,
              style = MaterialTheme.typography.headlineSmall,
          )
        Text(text = stringResource(R.string.vpn_privacy_disclosure_subtitle),
              color = AppUiUtils.getMutedColor(),
              style = MaterialTheme.typography.bodyMedium,
          )
      }
  }
}

/**
 * Draws one row of the overview: a rounded icon tile tinted with color at 0.12 alpha, then a title
 * and a body. The same color also tints the icon, so a caller sets the whole accent of the row
 * with one value.
 */
@Composable
public fun PrivacyItem(
  icon: ImageVector,
  title: String,
  body: String,
  color: Color,
) {
  // Top alignment keeps the icon level with the title when a long body wraps over several lines.
  Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
    Surface(shape = RoundedCornerShape(12.dp), color = color.copy(alpha = 0.12f)) {
        Icon(imageVector = icon, contentDescription = null, tint = color)
      }
    // The weight gives the text column all the width left after the icon, so long text wraps
    // instead of pushing the row past the screen edge.
    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Text(
              text = title,
              color = AppUiUtils.getDividerColor(),
              fontWeight = FontWeight.Medium,
              style = MaterialTheme.typography.titleSmall,
          )
        Text(text = body, color = AppUiUtils.getMutedColor(), style = MaterialTheme.typography.bodyMedium)
      }
  }
}

/**
 * Lists five fixed privacy points in a set order, each with its icon, resource strings and either
 * the accent or the success colour.
 */
@Composable
public fun PrivacyOverview() {
  Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        PrivacyItem(
            icon = ComposeUtils.getRoundedSecurityIcon(),
            title = stringResource(R.string.vpn_privacy_tunnel_title),
            body = stringResource(R.string.vpn_privacy_tunnel_body),
            color = AppUiUtils.getAccentColor(),
          )
        PrivacyItem(
            icon = Icons.Rounded.VisibilityOff, title = stringResource(R.string.vpn_privacy_no_content_title),
            body = stringResource(R.string.vpn_privacy_no_content_body),
            color = AppUiUtils.getSuccessColor(),
          )
        PrivacyItem(
            icon = Icons.Rounded.BugReport, title = stringResource(R.string.vpn_privacy_diagnostics_title),
            body = stringResource(R.string.vpn_privacy_diagnostics_body),
            color = AppUiUtils.getAccentColor(),
          )
        PrivacyItem(
            icon = AppIcons.identifiers(), title = stringResource(R.string.vpn_privacy_identifiers_title),
            body = stringResource(R.string.vpn_privacy_identifiers_body),
            color = AppUiUtils.getAccentColor(),
          )
        PrivacyItem(
            icon = APKResolver.controlIcon(), title = stringResource(R.string.vpn_privacy_control_title), body = stringResource(R.string.vpn_privacy_control_body),
            color = AppUiUtils.getSuccessColor(),
          )
      }
}

/**
 * Asks the user to turn crash diagnostics on or off. It shows the disclosure, the overview and a
 * policy link, and passes the choice to the two callbacks; hiding the dialog afterwards is up to
 * the caller.
 */
@Composable
public fun DiagnosticsConsentDialog(
  onEnableDiagnostics: () -> Unit,
  onDisableDiagnostics: () -> Unit,
  onDismiss: () -> Unit,
) {
  val uriHandler = LocalUriHandler.current
  // removeSuffix drops any trailing slash from the base, so appending the path yields exactly one
  // separator.
  val privacyPolicyUrl = "https://app.example/".removeSuffix("/") + "/privacy"

  Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
      ) {
    Surface(shape = RoundedCornerShape(24.dp)) {
        Column(
              modifier = Modifier.padding(24.dp),
              verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
            PrivacyDisclosure()
            PrivacyOverview()
            // The link opens through the platform URI handler and shows the full address as its
            // label.
            TextButton(onClick = { uriHandler.openUri(privacyPolicyUrl) }) {
                Text(text = privacyPolicyUrl)
              }
            Button(onClick = onEnableDiagnostics, modifier = Modifier.fillMaxWidth()) {
                Text(text = "Enable diagnostics")
              }
            OutlinedButton(onClick = onDisableDiagnostics, modifier = Modifier.fillMaxWidth()) {
                Text(text = "Disable diagnostics")
              }
          }
      }
  }
}

/**
 * Shows the same privacy content as a scrollable full screen with a Back button. Continue appears
 * only when consentState is non-null, and it hands back that same state unchanged; the screen
 * never builds or edits a ConsentState.
 */
@Composable
public fun ConsentScreen(
  consentState: ConsentState?,
  onConsentChange: (ConsentState) -> Unit,
  onBack: () -> Unit,
) {
  // rememberScrollState keeps the scroll offset across recompositions.
  val scrollState = rememberScrollState()
  val uriHandler = LocalUriHandler.current
  val privacyPolicyUrl = "https://app.example/".removeSuffix("/") + "/privacy"

  AppUiUtils.ScreenContainer(null, null) {
    Column(
          modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(16.dp),
          verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
        TextButton(onClick = onBack) {
            Text(text = "Back")
          }
        PrivacyDisclosure()
        PrivacyOverview()
        TextButton(onClick = { uriHandler.openUri(privacyPolicyUrl) }) {
            Text(text = privacyPolicyUrl)
          }
        if (consentState != null) {
            Button(onClick = { onConsentChange(consentState) }, modifier = Modifier.fillMaxWidth()) {
                Text(text = "Continue")
              }
          }
      }
  }
}

/**
 * Offers three entry actions in falling emphasis: a filled sign-in button, an outlined import
 * button and a text button for profiles. The minimum heights of 56 and 48 dp keep each touch
 * target at least the Material minimum size.
 */
@Composable
public fun WelcomeScreen(
  signIn: () -> Unit,
  importSubscription: () -> Unit,
  profiles: () -> Unit,
) {
  Column(modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
   ) {
    Text(
          text = stringResource(R.string.v4_welcome_title),
          modifier = Modifier.semantics { heading() },
          color = MaterialTheme.colorScheme.onBackground,
          fontWeight = FontWeight.Medium,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.headlineMedium,
        )
    Text(
          text = stringResource(R.string.v4_welcome_body),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.bodyLarge,
        )
    Spacer(modifier = Modifier.height(16.dp))
    Button(
          onClick = signIn,
          modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
          shape = RoundedCornerShape(16.dp),
        ) {
          Text(text = "Sign in")
        }
    OutlinedButton(
          onClick = importSubscription,
          modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
          shape = RoundedCornerShape(16.dp),
        ) {
          Text(text = "Import subscription")
        }
    TextButton(
          onClick = profiles,
          modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
        ) {
          Text(text = "Profiles")
        }
  }
}

// Applies the migrations, then runs every collected clean-up; the first clean-up failure is
// rethrown after all have run, with later failures added as suppressed.
public suspend fun <T> List<DataMigration<T>>.invokeAllSuspend(api: InitializerApi<T>) {
  // The clean-ups are only collected inside updateData and run after it returns, so none of them
  // runs during the data transform.
  val cleanUps = mutableListOf<suspend () -> Unit>()
  // fold passes each migration's output to the next migration. shouldMigrate sees the data as
  // changed by the migrations before it, so an earlier migration can cause a later one to be
  // skipped.
  api.updateData { startingData ->
    this.fold(startingData) { data, migration ->
      if (migration.shouldMigrate(data)) {
        // A clean-up is queued only for migrations whose shouldMigrate returned true, in list
        // order.
        cleanUps.add { migration.cleanUp() }
        migration.migrate(data)
      } else {
        data
      }
    }
  }

  var failure: Throwable? = null
  cleanUps.forEach { cleanUp ->
    try {
      cleanUp()
    } catch (t: Throwable) {
      if (failure == null) failure = t else failure!!.addSuppressed(t)
    }
  }

  failure?.let { throw it }
}

// True when current equals other, or when current is wrapped in one outer pair of
// parentheses whose trimmed content equals other.
public fun matchesParenthesized(current: String, other: String?): Boolean {
  if (current == other) return true
  // An empty string can only match through the equality check above, since there is no parenthesis
  // to strip.
  if (current.length == 0) return false

  var depth = 0
        for (i in current.indices) {
          val c = current[i]
          // A first character other than '(' rules out a wrapped form at once.
          if (i == 0 && c != '(') return false
          depth += if (c == '(') 1 else if (c == ')') -1 else 0
          // If depth comes back to zero before the last character, the opening parenthesis closes
          // early. For "(a)(b)", depth is 0 at index 2, so the result is false.
          if (depth == 0 && i != current.length - 1) return false
        }

  // The final depth check rejects unbalanced input such as "((x)". Only one layer is stripped: "(
  // x )" matches "x", but "((x))" does not, because its inner "(x)" is compared with "x".
  return depth == 0 && current.substring(1, current.length - 1).trim() == other
}

/**
 * Rebuilds a SafeParcelable from bytes that hold a marshalled parcel. The given creator reads the
 * object back from a pooled Parcel.
 */
public fun <T : SafeParcelable> ByteArray.parseParcelable(creator: Parcelable.Creator<T>): T {
    Preconditions.checkNotNull(creator)
    val parcel = Parcel.obtain()
    parcel.unmarshall(this, 0, this.size)
    // unmarshall leaves the read position at the end of the data, so it must be rewound to 0
    // before the creator can read from the start.
    parcel.setDataPosition(0)
    val result = creator.createFromParcel(parcel)
    // The parcel goes back to the pool only after the result has been created, since the creator
    // reads from it.
    parcel.recycle()
    return result
}

/**
 * Asks the system to bind the quick settings tile service so it can refresh its tile. Any failure
 * is caught and recorded as a diagnostics error instead of being thrown to the caller.
 */
public fun requestTileRefresh(context: Context) {
  try {
      // The stage is marked before the request, so a crash during the call leaves "started" as the
      // last recorded stage; a successful call records no further stage.
      CrashDiagnostics.setOperationStage("TileSync.started")
      TileService.requestListeningState(
          context.applicationContext,
          ComponentName(
              context.applicationContext,
              MarkVpnQuickSettingsTileService::class.java,
            ),
        )
    } catch (t: Throwable) {
      CrashDiagnostics.setOperationStage("TileSync.failed")
      CrashDiagnostics.recordError("TileSync.requestRefresh", t)
    }
}
