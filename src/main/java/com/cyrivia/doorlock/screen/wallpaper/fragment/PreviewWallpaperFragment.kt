/*
 * Fragment that shows a ZipPreview for one path taken from its arguments, together with the row
 * and zipper paths held in SharePref. newInstance stores the path under PATH. onViewCreated then
 * passes it to the preview in initView and wires the preview's tap and edit callbacks in
 * handleEvents. Those callbacks reach the host only when it is a PreviewWallpaperActivity.
 */
package com.cyrivia.doorlock.screen.wallpaper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.wallpaper.PreviewWallpaperActivity
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.view.ZipPreview

class PreviewWallpaperFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_preview_wallpaper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        handleEvents()
    }

    private fun initView() {
        // requireArguments throws if no arguments bundle was set. getString can still return null,
        // and that null is passed on as is.
        val path = requireArguments().getString(PATH)
        requireView().findViewById<ZipPreview>(R.id.zipPreview).init(
            path,
            SharePref.rowPath.toString(),
            SharePref.zipperPath.toString()
        )
    }

    private fun handleEvents() {
        requireView().findViewById<ZipPreview>(R.id.zipPreview).setOnPreviewClickListener {
            // The type check means that in any other host activity both taps do nothing instead of
            // failing on the cast.
            if (requireContext() is PreviewWallpaperActivity) {
                (requireContext() as PreviewWallpaperActivity).showPreview()
            }
        }
        requireView().findViewById<ZipPreview>(R.id.zipPreview).setOnEditClickListener {
            if (requireContext() is PreviewWallpaperActivity) {
                (requireContext() as PreviewWallpaperActivity).gotoAllImage()
            }
        }
    }

    companion object {
        const val PATH = "PATH"

        @JvmStatic
        fun newInstance(path: String): PreviewWallpaperFragment {

            val fragment = PreviewWallpaperFragment()
            val args = Bundle()
            args.putString(PATH, path)
            fragment.arguments = args
            return fragment
        }
    }
}
