package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel

import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompanyEnvironmentEditScreen(onBack: () -> Unit, viewModel: CompanyInfoViewModel = koinViewModel()) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Starts false and is kept through configuration changes by rememberSaveable.
    var syncToDaily by rememberSaveable { mutableStateOf(false) }

    // The limit of 9 matches the cap that hides the add tile once the grid holds 9 photos. The
    // upload reads syncToDaily through its state delegate, so it gets the value current when the
    // callback runs.
    val envPicker = rememberPhotoPicker(max = 9, context = context) { uris -> viewModel.uploadEnvironments(uris, syncToDaily = syncToDaily) }
    // A null recruiterInfo shows an empty grid with only the header and the add tile.
    val photos = uiState.recruiterInfo?.environments ?: emptyList()

    Scaffold(
        topBar = {
            CommonTopBar(
                title = "기업환경",
                backNavigationIcon = Icons.Default.ArrowBack,
                onBackClick = onBack
            )
        },
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 1. 일일 동기화 여부 헤더 (전체 너비)
            item(span = { GridItemSpan(3) }) {
                // Spans all 3 columns so the photos start on their own row.
                EnvironmentSyncHeader(syncToDaily)
            }

            // 2. 등록된 사진 목록
            items(
                photos,
                key = { it.id ?: it.imgUrl ?: "" }
            ) { environment ->
                PhotoItem(
                    item = environment,
                    isUploading = uiState.isUploading
                ) { viewModel.deleteEnvironment(environment) }
            }

            // 9장 미만일 때만 추가 버튼 표시
            if (photos.size < 9) { item { EnvironmentAddItem(envPicker, uiState) } }
        }
    }
}
