package app.ui.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.playback.feedbackActionLambda

/** The categories the feature request's type picker offers. */
internal val featureRequestTypes = listOf("New feature", "Improvement", "Bug report", "Other")

/**
 * Sheet where the user asks for a feature. Submit stores the request in the feature_requests
 * collection (feedbackActionLambda's form branch), after which the sheet thanks the user.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeatureRequestSheet(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val category = remember { mutableStateOf(featureRequestTypes[0]) }
    val expanded = remember { mutableStateOf(false) }
    val description = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val submitting = remember { mutableStateOf(false) }
    val sent = remember { mutableStateOf(false) }
    val submit = remember {
        feedbackActionLambda(
            2, scope, context, null, null, null, null,
            description, errorMessage, submitting, category, email, sent,
        )
    }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Request a feature", style = MaterialTheme.typography.titleLarge)
            if (sent.value) {
                Text("Thank you! Your request was sent.")
                Button(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Close") }
            } else {
                ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
                    DropdownMenuBoxLambda(expanded, category)(this)
                }
                OutlinedTextField(
                    value = description.value,
                    onValueChange = { description.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Description") },
                    isError = errorMessage.value != null,
                    minLines = 4,
                )
                OutlinedTextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Email (optional)") },
                    singleLine = true,
                )
                errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Button(onClick = submit, modifier = Modifier.align(Alignment.End), enabled = !submitting.value) {
                    SubmitButtonLambda(submitting)(this)
                }
            }
        }
    }
}
