/*
 * Registers five ViewModel definitions with Koin, each taking two constructor arguments resolved
 * by type through get().
 */
package org.fendatra.hakiki.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.fendatra.hakiki.ui.auth.AuthViewModel
import org.fendatra.hakiki.ui.main.MainViewModel
import org.fendatra.hakiki.ui.pending.PendingViewModel
import org.fendatra.hakiki.ui.record.RecordViewModel
import org.fendatra.hakiki.ui.sync.SyncViewModel

/**
 * Unlike the repository singletons, these go through the Android ViewModel store, so each owner
 * keeps its own instance across configuration changes.
 */
val viewModelModule = module {
    viewModel { AuthViewModel(get(), get()) }
    viewModel { MainViewModel(get(), get()) }
    viewModel { SyncViewModel(get(), get()) }
    viewModel { RecordViewModel(get(), get()) }
    viewModel { PendingViewModel(get(), get()) }
}
