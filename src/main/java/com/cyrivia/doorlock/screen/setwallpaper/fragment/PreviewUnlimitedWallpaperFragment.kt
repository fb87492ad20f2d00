/*
 * A preview page built from its arguments. newInstance packs a drawable id and an image URL into a
 * Bundle. Once the view exists, initView reads both back, loads the URL centre-cropped into
 * ivWallpaper and sets the drawable on ivTransparent. Create the fragment through newInstance,
 * because requireArguments throws when no arguments are set.
 */
package com.cyrivia.doorlock.screen.setwallpaper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.cyrivia.doorlock.R

/**
 * One page of the unlimited wallpaper preview: the wallpaper full-bleed with a lock or home
 * screen mock-up (IMAGE_RES) drawn on top.
 */
class PreviewUnlimitedWallpaperFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_preview_unlimited_wallpaper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView has returned the view, so requireView inside
        // initView finds it.
        initView()
    }

    private fun initView() {
        // getInt gives 0 if IMAGE_RES is missing, and 0 is not a valid resource id.
        val imageRes = requireArguments().getInt(IMAGE_RES)
        val imageUrl = requireArguments().getString(IMAGE_URL)
        Glide.with(this)
            .load(imageUrl)
            .centerCrop()
            .into(requireView().findViewById<ImageView>(R.id.ivWallpaper))
        requireView().findViewById<ImageView>(R.id.ivTransparent).setImageResource(imageRes)
    }

    companion object {
        const val IMAGE_RES = "IMAGE_RES"
        const val IMAGE_URL = "IMAGE_URL"

        @JvmStatic
        fun newInstance(imageRes: Int, imageUrl: String?): PreviewUnlimitedWallpaperFragment {
            val fragment = PreviewUnlimitedWallpaperFragment()
            val args = Bundle()
            args.putInt(IMAGE_RES, imageRes)
            args.putString(IMAGE_URL, imageUrl)
            // Arguments are restored when the system recreates the fragment, which constructor
            // parameters would not be.
            fragment.arguments = args
            return fragment
        }
    }
}
