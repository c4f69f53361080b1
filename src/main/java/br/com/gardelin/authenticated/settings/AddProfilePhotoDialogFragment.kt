/*
 * Lets the user replace or clear the profile picture from a bottom sheet. The camera and gallery
 * launchers are registered when the fragment is built, and the buttons only launch them. A camera
 * bitmap is first written to a cache file, so both sources reach upload as a Uri. upload and
 * remove follow one path: they show progress through the listener, start the repository call and
 * dismiss the sheet without waiting for the call. Their results therefore reach a listener that is
 * looked up after the sheet is gone.
 */
package br.com.gardelin.authenticated.settings

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import br.com.gardelin.R
import br.com.gardelin.authenticated.repository.Repository
import br.com.gardelin.databinding.FragmentProfilePhotoBottomSheetBinding
import com.draroren.content.base.ContextInfo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import java.io.FileOutputStream

/**
 * The sheet of the profile picture in Settings: take a photo, pick one from the gallery, or
 * remove the current one. The new picture is sent to the server; the listener is told when the
 * upload starts, and gets the picture's address (or the error) when it ends.
 */
class AddProfilePhotoDialogFragment : BottomSheetDialogFragment() {

    /**
     * The upload and the removal both report through the same two result methods. The progress
     * method is called before either request starts.
     */
    interface ProfileDialogListener {
        fun onImageUploaded(profileImage: String?)
        fun onImageUploadError(throwable: Throwable?)
        fun showProgressOnAvatarView()
    }

    companion object {
        fun newInstance(listener: ProfileDialogListener): AddProfilePhotoDialogFragment {
            val fragment = AddProfilePhotoDialogFragment()
            // The listener is kept only in this field, not in the arguments bundle, so it is not
            // restored when the system rebuilds the fragment.
            fragment.listener = listener
            return fragment
        }
    }

    private var listener: ProfileDialogListener? = null
    private var binding: FragmentProfilePhotoBottomSheetBinding? = null

    /**
     * Registered as a property initializer, so registration happens before the fragment is
     * created, as the result API requires. A null bitmap means no picture came back, and nothing
     * is sent.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) upload(saveToCache(bitmap))
    }

    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) upload(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentProfilePhotoBottomSheetBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.takePhotoOption.setOnClickListener { takePhoto.launch(null) }
        // The MIME filter limits the picker to images. A null Uri, meaning nothing was chosen, is
        // ignored.
        binding.galeryOption.setOnClickListener { pickPhoto.launch("image/*") }
        binding.removePhotoOption.setOnClickListener { confirmRemove() }
        binding.cancelOption.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The file name is fixed, so each camera photo overwrites the previous one in the cache. use
     * closes the stream even if compress throws.
     */
    private fun saveToCache(bitmap: Bitmap): Uri {
        val file = File(requireContext().cacheDir, "profile_photo.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private fun upload(image: Uri) {
        // Captured before dismiss, because parentFragmentManager throws once the fragment is
        // detached, and the result callbacks below run after that.
        val fragments = parentFragmentManager
        listener(fragments)?.showProgressOnAvatarView()
        Repository.with().forUser()
            .uploadUserProfilePicture(token(), requireContext().contentResolver, image)
            .subscribe({ listener(fragments)?.onImageUploaded(it) }, { listener(fragments)?.onImageUploadError(it) })
        dismiss()
    }

    private fun confirmRemove() {
        AlertDialog.Builder(requireContext(), R.style.GardeLinAppDialogTheme)
            .setTitle(R.string.profile_photo_delete_title)
            .setMessage(R.string.profile_photo_delete_description)
            .setPositiveButton(R.string.profile_photo_delete_title) { _, _ -> remove() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun remove() {
        val fragments = parentFragmentManager
        listener(fragments)?.showProgressOnAvatarView()
        Repository.with().forUser()
            .removeUserProfilePicture(token())
            .subscribe({ listener(fragments)?.onImageUploaded(it) }, { listener(fragments)?.onImageUploadError(it) })
        dismiss()
    }

    /** A recreated sheet has no listener: the screen that listens is then looked up when needed. */
    private fun listener(fragments: FragmentManager): ProfileDialogListener? =
        listener ?: fragments.fragments.firstOrNull { it is ProfileDialogListener } as? ProfileDialogListener

    /**
     * A null token, when no user is signed in, is passed to the repository as it is.
     */
    private fun token(): String? = ContextInfo.getInstance().userManager.user?.token
}
