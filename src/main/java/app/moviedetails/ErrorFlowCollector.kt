package app.moviedetails

import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel

// Collecting the state flow never completes
suspend fun ErrorFlowCollector(viewModel: MovieDetailsViewModel) {
  // Emitted values are dropped; the caller stays suspended while collecting.
  viewModel.errorCountFlow.collect { }
}
