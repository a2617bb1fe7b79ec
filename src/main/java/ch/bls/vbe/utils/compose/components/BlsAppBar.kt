/*
 * Wraps the material TopAppBar with the theme's app bar color and a plain text title, adding a
 * back button only when a handler is given; trailing actions pass through unchanged.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun BlsAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    onNavigateUp: (() -> Unit)? = null,
    navigateIcon: ImageVector = Icons.Default.ArrowBack,
    actions: @Composable RowScope.() -> Unit = {}
) {
    TopAppBar(
        title = { Text(title) },
        modifier = modifier,
        navigationIcon = {
            if (onNavigateUp != null) IconButton(
                onClick = onNavigateUp,
                content = { Icon(imageVector = navigateIcon, contentDescription = null) }
            )
        },
        actions = actions,
        backgroundColor = BlsTheme.colors.appBar
    )
}
