/*
 * Holds composable content blocks as shared lambda values. The edit and delete labels each show an
 * accent-tinted icon followed by text. A third block previews one DalriRenItem with sample data.
 * The label lambdas are private and are exposed only through read-only getters, so every access
 * returns the same stored instance.
 */
package app.profile.dalriren

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.bls.vbe.utils.compose.BlsTheme

import app.testdata.SampleCustomerData

/**
 * Composable content blocks used by the co-traveller item.
 */
object DalriRenItemSingletons {
    /**
     * Emits the icon and the text with no layout container of its own, so the caller's content
     * scope decides how the two are arranged.
     */
    private val editButtonLambda: @Composable () -> Unit = @Composable {
        // The icon has no content description because the text beside it already names the action.
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent,
        )
        Text(
            text = stringResource(ch.bls.vbe.R.string.global_action_edit),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.body2,
        )
    }

    private val deleteButtonLambda: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent,
        )
        Text(
            text = stringResource(ch.bls.vbe.R.string.global_action_delete),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.body2,
        )
    }

    // Shows a single item filled with sample data
    internal val previewContent: @Composable () -> Unit = @Composable {
        DalriRenItem(dalriRen = SampleCustomerData.travellerProfile)
    }

    /**
     * Each getter hands out the stored private lambda rather than building a new one on every
     * read.
     */
    internal val editButtonContent get() = editButtonLambda
    internal val deleteButtonContent get() = deleteButtonLambda
}
