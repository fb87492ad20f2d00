/*
 * Shows one banner image as a full page. The banner string comes from the fragment arguments that
 * newInstance sets, and the fragment passes it to loadWithProgress once the view exists.
 */
package com.cyrivia.doorlock.screen.zipper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.loadWithProgress

/**
 * One page of the zipper and row style pagers: the style's banner image, with a progress
 * spinner until it has loaded.
 */
class PreviewZipperStyleFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_preview_zipper_style, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // getString returns null when BANNER is absent, and toString then turns it into the text
        // "null" instead of throwing.
        requireView().findViewById<ImageView>(R.id.ivZipper)
            .loadWithProgress(requireArguments().getString(BANNER).toString(), R.drawable.wallpaper_ex)
    }

    companion object {
        const val BANNER = "BANNER"

        @JvmStatic
        fun newInstance(banner: String): PreviewZipperStyleFragment {
            // The banner travels in the arguments Bundle, which the framework restores when it
            // recreates the fragment, so it survives rotation.
            val fragment = PreviewZipperStyleFragment()
            val args = Bundle()
            args.putString(BANNER, banner)
            fragment.arguments = args
            return fragment
        }
    }
}
