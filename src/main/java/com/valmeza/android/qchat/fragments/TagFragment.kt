/*
 * Shows a searchable list of chat tags and lets the user open, add, edit or delete a tag. onCreate
 * observes the view model's tags LiveData, and each emission rebuilds the list adapter through
 * dispatchUpdateForTagList. onViewCreated wires the header buttons, builds one popup that is
 * reused for both adding and editing, starts a loader whose result is inserted into the local tag
 * DAO, and then binds the popup controls. The fields tagId and attachments carry the popup's mode
 * and the picked image between the header click, the swipe-edit action, the image picker result
 * and the done button.
 */
package com.valmeza.android.qchat.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.actions.OnTagSwipeActionListner
import com.valmeza.android.qchat.adapters.TagAdapter
import com.valmeza.android.qchat.application.QChatContext
import com.valmeza.android.qchat.data.QChatDataFactory
import com.valmeza.android.qchat.models.pojos.QChatAttachment
import com.valmeza.android.qchat.models.responses.AllTags
import com.valmeza.android.qchat.models.responses.SetupResponseModel
import com.valmeza.android.qchat.utils.QChatNetworkUtils
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.qchat.viewmodels.QChatViewModel
import com.valmeza.android.qchat.workers.TagResponseLoader
import com.valmeza.android.utils.activities.ImageSelectorActivity
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.network.HttpCallbackInterface
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Handles the header buttons through onClick and receives search text from the search view through
 * onSearchText.
 */
class TagFragment : Fragment(), View.OnClickListener, RSPSearchView.SearchTextListener {
    private var tagResModel: ArrayList<SetupResponseModel>? = null

    private var chatViewModel: QChatViewModel? = null
    private var tagSearch: RSPSearchView? = null
    private var tagAdapter: TagAdapter? = null
    private lateinit var tagTitle: RSPTextView
    /**
     * This is the system layout inflater used for the popup content, not the inflater parameter
     * received by onCreateView.
     */
    private var inflater: LayoutInflater? = null
    /**
     * This is the popup's content view, and setupPopClicks looks up every popup control inside it.
     * It must therefore be inflated before setupPopClicks runs, or the non-null casts there throw.
     */
    private var addTagLayout: View? = null
    private var tagListView: RSPEmptySupportRecyclerView? = null

    var popupWindow: PopupWindow? = null
    var doneBtn: RSPButton? = null
    private lateinit var appDrawer: RSPImageButton
    private var addTag: RSPImageButton? = null
    var selectedImage: RSPButton? = null
    var cancelBtn: RSPButton? = null
    var tagTitles: RSPTextView? = null
    var tag_name: RSPEditText? = null
    private var tagData: LiveData<List<AllTags>>? = null
    /**
     * These lists are replaced in onSearchText by DAO query results cast to ArrayList, so they do
     * not keep one list object over time.
     */
    private var tagList: ArrayList<AllTags> = ArrayList(0)
    private var tempList: ArrayList<AllTags> = ArrayList(0)

    /**
     * Holds the image that goes with the next add or edit request. Each pick clears it first, so
     * it holds at most one entry.
     */
    var attachments: ArrayList<QChatAttachment> = ArrayList(0)
    /**
     * An empty string puts the popup in add mode and any other value puts it in edit mode.
     * onEditTag sets it and the add button resets it.
     */
    var tagId: String = ""


    /**
     * The cast requires the emitted List to be an ArrayList at runtime, or a ClassCastException is
     * thrown.
     */
    private val tagsObserver = Observer<List<AllTags>> {
        dispatchUpdateForTagList(it as ArrayList<AllTags>)
    }

    /**
     * Creates a new TagAdapter on every call rather than updating the existing one. A tap opens
     * deep search for that tag, and a swipe can edit or delete it.
     */
    private fun dispatchUpdateForTagList(tags: ArrayList<AllTags>) {
        val onTagSelectListner = object : TagAdapter.OnTagSelectListner {
            override fun onTagPressed(allTags: AllTags) {
                val fragment = QChatDeepSearchFragment.newInstance()
                val args = Bundle()
                args.putString("TAG_NAME", allTags.tagName)
                fragment.arguments = args
                // The transaction adds the fragment over the container and pushes it onto the back
                // stack, so Back returns to this tag list.
                activity?.supportFragmentManager?.beginTransaction()
                        ?.add(R.id.fragment_container, fragment, "deepSearchFragment")
                        ?.addToBackStack(null)?.commit()
            }

        }
        // context!! throws if this runs while the fragment is detached, for example when a
        // LiveData emission or a search arrives then.
        tagAdapter = TagAdapter(this.context!!, tags, onTagSelectListner)
        tagListView?.adapter = tagAdapter
        tagAdapter?.notifyDataSetChanged()
        tagAdapter?.setSwipeActionListener(object : OnTagSwipeActionListner {
            override fun onDeleteTag(pos: Int, tags: AllTags?) {
                // The message is the confirmation string, a space, the tag name and a question
                // mark. With a null tag the name prints as "null".
                DialogUtils.showDialogWithHandler(this@TagFragment.context!!, "", this@TagFragment.context?.getString(R.string.QCHAT_CONFIRM_DELETE) + " " + tags?.tagName + "?",
                        this@TagFragment.context?.getString(R.string.QCHAT_YES), this@TagFragment.context?.getString(R.string.QCHAT_NO),
                        DialogInterface.OnClickListener { dialog, which ->
                            val idsWorker = TagResponseLoader(this@TagFragment.context, tags?.tagId, object : LoaderCallbacks<ArrayList<AllTags>> {
                                override fun onFail(e: LoaderError?) {
                                    Toast.makeText(this@TagFragment.context, e?.message, Toast.LENGTH_LONG).show()
                                }

                                override fun onSuccess(result: ArrayList<AllTags>?) {
                                    // The local row is removed only after the loader reports
                                    // success, so after a failure the tag stays in the list and a
                                    // toast appears.
                                    QChatDataFactory.getInstance().tagDao.delete(tags?.tagId)
                                }

                            })
                            idsWorker.load()
                        }, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }, false)
            }

            override fun onEditTag(pos: Int, tags: AllTags?) {
                // toString on a null id yields the text "null" rather than an empty string, which
                // still counts as edit mode when done is pressed.
                tagId = tags?.tagId.toString()
                tagTitles?.text = context?.getText(R.string.QCHAT_EDIT_TAG)
                tag_name?.setText(tags?.tagName)
                QChatNetworkUtils.setWithGlide(context, tags?.tagImage?.fileKey, selectedImage, false)
                // The shared popup is centered over the tag container and pre-filled with the
                // tag's title, name and image.
                popupWindow?.showAtLocation(requireView().findViewById<LinearLayout>(R.id.tagContainer), Gravity.CENTER, 0, 0)
                QChatUtils.dimBehind(popupWindow)
            }

        })
    }

    private fun init() {
        // The empty id requests the full tag list, and on success the result is bulk-inserted into
        // the DAO. A failure is ignored silently.
        val idsWorker = TagResponseLoader(context, "", object : LoaderCallbacks<ArrayList<AllTags>> {
            override fun onSuccess(result: ArrayList<AllTags>?) {
                QChatDataFactory.getInstance().tagDao.insertAll(result)
            }

            override fun onFail(e: LoaderError?) {
            }

        })
        idsWorker.load()
    }

    private fun setupPopClicks() {
        // Each cast is non-null, so a missing view or a null addTagLayout throws here during
        // onViewCreated.
        cancelBtn = addTagLayout?.findViewById<View>(R.id.tag_button_cancel) as RSPButton
        doneBtn = addTagLayout?.findViewById<View>(R.id.tag_button_done) as RSPButton
        selectedImage = addTagLayout?.findViewById<View>(R.id.tag_image) as RSPButton
        doneBtn?.let { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))) }
        tag_name = addTagLayout?.findViewById<View>(R.id.tag_name) as RSPEditText
        tagTitles = addTagLayout?.findViewById<View>(R.id.tag_add_title) as RSPTextView
        doneBtn?.setOnClickListener {
            // A blank name does nothing, and the popup stays open.
            if(!TextUtils.isEmpty(tag_name!!.text)) {
                val activity = context
                // Sends the name, the current tagId (empty for a new tag) and any picked
                // attachment. The response handler below decides between insert and update.
                QChatNetworkUtils.addOrEditTag(activity, tag_name!!.text.toString(), tagId, attachments,
                        object : HttpCallbackInterface(activity) {
                            override fun onSuccessResponse(resp: String, response: Response<*>?) {
                                super.onSuccessResponse(resp, response)
                                var msg = ""
                                val obj = JSONObject(resp)
                                // The status is compared case-insensitively, so "ok" and "OK" both
                                // count as success.
                                if (("OK").equals(obj.getString("status"), true)) {
                                    // This read and the JSONObject parse above sit outside the try
                                    // below, so a JSONException from either one propagates out of
                                    // this callback.
                                    msg = obj.getJSONObject("response").getString("msg")
                                    try {
                                        // An empty tag id means a new tag was added rather than an existing one edited
                                        if (tagId == "") {
                                            // tagObj holds a JSON string that Gson maps to a full
                                            // AllTags, which is inserted as a new row.
                                            val tasObj = obj.getJSONObject("response").getString("tagObj")
                                            val tags = Gson().fromJson(tasObj, AllTags::class.java)
                                            QChatDataFactory.getInstance().tagDao.insert(tags)
                                        } else {
                                            val tagName = obj.getJSONObject("response").getString("tagName")
                                            // In edit mode only the name returned by the server is
                                            // written back for this tagId.
                                            QChatDataFactory.getInstance().tagDao.updateSpecificTag(tagName, tagId)
                                        }
                                    } catch (e: JSONException) {
                                        // A parsing failure here still shows the server's msg and
                                        // closes the popup, but the DAO is left unchanged.
                                        e.printStackTrace()
                                    }

                                } else {
                                    // On a non-OK status, response is read as a plain string and
                                    // shown as the error message.
                                    msg = obj.getString("response")
                                }
                                Toast.makeText(this@TagFragment.context, msg, Toast.LENGTH_SHORT).show()
                                // The popup closes after any parsed response, whether the status
                                // was OK or not.
                                popupWindow?.dismiss()
                            }

                            override fun onFailure(errorMsg: String, flag: Boolean) {
                                Toast.makeText(this@TagFragment.context, this@TagFragment.context?.getString(R.string.QCHAT_ERR_TRY_AGAIN), Toast.LENGTH_LONG).show()
                                popupWindow?.dismiss()
                            }
                        })
            }
        }
        cancelBtn?.setOnClickListener {
            popupWindow?.dismiss()
        }
        selectedImage?.setOnClickListener {
            val intent = ImageSelectorActivity.start(activity, 1, 2, true, true, false,
                    false, true, false, false, "", false)

            // REQUEST_IMAGE is the request code checked in onActivityResult for the picked image
            startActivityForResult(intent, ImageSelectorActivity.REQUEST_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the picker started with request code REQUEST_IMAGE is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            try {
                // A missing intent or a missing "outputList" extra throws here, and the catch
                // below logs it.
                val pathList = data!!.getSerializableExtra("outputList") as ArrayList<String>
                if (pathList.size > 0) {
                    // attachments is cleared inside the loop, so with several paths only the last
                    // one is kept and previewed. For example, with two paths the second one wins.
                    for (path in pathList) {
                        val file = File(path)
                        val attachment = QChatAttachment()
                        attachment.fileKey = file.absolutePath
                        attachment.fileName = file.name
                        attachments.clear()
                        attachments.add(attachment)
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        // Removing the tint lets the decoded bitmap show in its own colors instead
                        // of being tinted.
                        selectedImage?.let { ViewCompat.setBackgroundTintList(it, null) }
                        ViewCompat.setBackground(selectedImage!!, BitmapDrawable(resources, bitmap))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun onClick(v: View) {
        if (v.id == com.valmeza.android.utils.R.id.ibUtilityBtn1) {
            try {
                // This throws if the host activity is not an RflxAppCompactActivity, and the
                // exception is swallowed with no feedback.
                val ai = (context as RflxAppCompactActivity).appInitiator
                ai.showAppSwitchDrawer(QChatContext.getInstance())
            } catch (ex: Exception) {
            }

        }
        if (v.id == R.id.ibUtilityBtn3) {
            // Resets the shared popup to add mode by clearing the id, the attachment, the title,
            // the camera placeholder and the name before showing it.
            tagId = ""
            attachments.clear()
            tagTitles?.text = getString(R.string.QCHAT_ADD_TAG)
            selectedImage?.setBackgroundResource(R.drawable.camera)
            // Re-applies the tint that onActivityResult removes when it shows a picked image.
            selectedImage?.let { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))) }
            tag_name?.setText("")
            popupWindow?.showAtLocation(v, Gravity.CENTER, 0, 0)
            QChatUtils.dimBehind(popupWindow)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment's lifecycle rather than the view's, which matches
        // its removal in onDestroy rather than in onDestroyView.
        chatViewModel = ViewModelProviders.of(this).get(QChatViewModel::class.java)
        tagData = chatViewModel!!.tags
        tagData?.observe(this, tagsObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tags, container, false)
    }


    override fun onDestroyView() {
        // A PopupWindow still showing when its anchor view goes away leaks its window, so it is
        // dismissed before the view is torn down.
        popupWindow?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        tagData?.removeObserver(tagsObserver)
        super.onDestroy()
    }

    /**
     * Empty text reloads every tag from the DAO. Otherwise the list shows the tags returned by
     * getSpecifiedTag for that text.
     */
    override fun onSearchText(text: String) {
        tempList.clear()
        if (text.isEmpty()) {
            tagList = QChatDataFactory.getInstance().tagDao.allTags as ArrayList<AllTags>
            dispatchUpdateForTagList(tagList)
        }else{
            tempList = QChatDataFactory.getInstance().tagDao.getSpecifiedTag(text) as ArrayList<AllTags>
            if(tempList != null && tempList.isNotEmpty()){
              dispatchUpdateForTagList(tempList)
            }else {
                // An empty list lets the recycler show the empty view registered in onViewCreated.
                dispatchUpdateForTagList(ArrayList(0))
            }
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.appDrawer = view.findViewById<View>(com.valmeza.android.utils.R.id.ibUtilityBtn1) as RSPImageButton
        // These ids come from a different R class than the other views in this layout.
        this.tagListView = view.findViewById<View>(com.valmeza.android.qchat1610.R.id.qChatSearchListView) as RSPEmptySupportRecyclerView
        this.tagListView?.setEmptyView(view.findViewById(R.id.emptyView))
        this.appDrawer.setImageDrawable(resources.getDrawable(R.drawable.ic_action_app_menu))
        // The drawer button gets an icon and a click listener, but it starts hidden, so onClick
        // only sees it if something later makes it visible.
        this.appDrawer.visibility = View.GONE
        this.appDrawer.setOnClickListener(this)

        this.addTag = view.findViewById<View>(R.id.ibUtilityBtn3) as RSPImageButton
        this.addTag?.visibility = View.VISIBLE
        this.addTag?.setOnClickListener(this)

        this.tagListView?.setLayoutManager(LinearLayoutManager(context))

        this.tagTitle = view.findViewById<View>(com.valmeza.android.qchat1610.R.id.tv_title) as RSPTextView
        tagTitle.visibility = View.VISIBLE
        tagTitle.text = context?.getString(R.string.QCHAT_TAG)

        tagSearch = view.findViewById<View>(com.valmeza.android.qchat1610.R.id.tags_search) as RSPSearchView
        tagSearch?.setParentBackgroundColor(resources.getColor(R.color.HEADER_COLOR))
        tagSearch?.setTextColor(resources.getColor(R.color.account_black))
        tagSearch?.setHint(context!!.getString(R.string.QCHAT_ENTER_SEARCH_TEXT))
        // The text listener is attached to the view found by id, which is the same view as
        // tagSearch.
        requireView().findViewById<RSPSearchView>(R.id.tags_search).setTextListener(this)

        inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        addTagLayout = inflater?.inflate(R.layout.layout_add_fragment, null)
        // The popup is created once per view and reused for every add and edit until onDestroyView
        // dismisses it.
        popupWindow = QChatUtils.getCustomPopupWindow(context!!, addTagLayout, 0.55, 0.75, 0, false)

        requireView().findViewById<RSPImageButton>(R.id.ibUtilityBtn2).visibility = View.VISIBLE
        // The search bar starts hidden, and ibUtilityBtn2 toggles it between visible and gone.
        tagSearch?.visibility = View.GONE
        requireView().findViewById<RSPImageButton>(R.id.ibUtilityBtn2).setOnClickListener {
            tagSearch?.takeIf { it != null }?.apply {
                this.visibility = if(this.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }

        // init starts the tag load, and setupPopClicks must run after addTagLayout is inflated
        // above.
        init()
        setupPopClicks()
        val button:RSPButton = view.findViewById(R.id.tint_bg)
        val view1:RSPButton = view.findViewById(R.id.profileImagePlaceHolder)
        QChatUtils.setProfileImageForFragments(button, view1, context)
    }


    companion object {

        private val REQUEST_QCHAT_GROUP_ADDRESS = 2

        /**
         * Returns a fragment with no arguments, because every setting comes from views and the
         * DAO.
         */
        fun newInstance(): TagFragment {
            return TagFragment()

        }

    }
}
