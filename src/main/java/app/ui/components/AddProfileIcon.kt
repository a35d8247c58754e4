package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.ui.graphics.vector.ImageVector

/** The plus of the profile list's add card. */
val AddProfileIcon: ImageVector get() = Icons.Rounded.Add
