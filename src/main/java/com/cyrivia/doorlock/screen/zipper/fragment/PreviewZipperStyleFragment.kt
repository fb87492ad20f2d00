package com.cyrivia.doorlock.screen.zipper.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyrivia.doorlock.R

/**
 * One page of the zipper and row style pagers: the style's banner image, with a progress
 * indicator until it has loaded.
 */
class PreviewZipperStyleFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_preview_zipper_style, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val banner = requireArguments().getString(BANNER)
        val progressIndicator = requireView().findViewById<View>(R.id.progressIndicator)
        Glide.with(this)
            .load(banner)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    progressIndicator.isVisible = false
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    progressIndicator.isVisible = false
                    return false
                }
            })
            .into(requireView().findViewById<ImageView>(R.id.ivZipper))
    }

    companion object {
        const val BANNER = "BANNER"

        @JvmStatic
        fun newInstance(banner: String): PreviewZipperStyleFragment {
            val fragment = PreviewZipperStyleFragment()
            val args = Bundle()
            args.putString(BANNER, banner)
            fragment.arguments = args
            return fragment
        }
    }
}
