/*
 * Binds each QuestionModel into the item_question layout: the question HTML in a WebView, a
 * collect button, and an answer section showing either the answering controls or the result. A
 * full bind runs bindCollectButton and then bindAnswerState, which also calls bindAnswerArea for
 * finished questions. The payload overload redraws only the collect button (payload 1) or the
 * result area with scrolling (payload 2). Every button and option tap goes through a small
 * listener class that debounces it and reports back through mListener with the item's position.
 * The adapter-wide first and last flags, set through setFirst and setLast, are read each time the
 * result area is bound.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.OptionModel
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.util.HtmlHelper
import com.melderen.ieqt.kaoshi.util.JsImageBridge
import com.melderen.ieqt.kaoshi.view.MultipleTextView
import com.melderen.ieqt.kaoshi.view.MyWebView
import com.melderen.ieqt.kaoshi.view.RadiusTextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.melrivel.teacherexam.R

/**
 * examMode is read only in bindAnswerArea, where mode 4 hides the next button on the last
 * question. mListener is public because the listener classes call it directly.
 */
class QuestionAdapter(private val examMode: Int,val mListener: QuestionActionListener) : BaseQuickAdapter<QuestionModel, BaseViewHolder>(
    R.layout.item_question, null
){
    /**
     * Callbacks raised by the listener classes and the bind code. The pos values come from
     * getItemPosition on the tapped model, and onAnswerChanged receives the whole text of the
     * answer box after every edit.
     */
    interface QuestionActionListener {
        fun onLastQuestion(pos: Int)
        fun onAddWrong(pos: Int)
        fun onAnswerSheet()
        fun onCollect(model: QuestionModel, pos: Int)
        fun onSubmit(pos: Int)
        fun onNextQuestion(pos: Int)
        fun onImageClick(url: String)
        fun onAnswerChanged(s:String)
    }

    /**
     * These flags are shared by all items rather than stored per question, so a caller must set
     * them before the item whose result area is bound. They change only the previous and next
     * buttons.
     */
    private var isLastQuestion: Boolean = false
    private var isFirstQuestion: Boolean = false


    override fun convert(holder: BaseViewHolder, item: QuestionModel) {
        // The holder is kept out of the recycle pool, so its views, listeners and WebView state
        // are not reused for another question.
        holder.setIsRecyclable(false)
        holder.setText(R.id.rtv_question_type, getQuestionTypeName(item.quesType))

        // The question HTML is wrapped by HtmlHelper and loaded as data. JavaScript is turned on
        // so the page scripts and the image bridge can run.
        val webView = holder.getView<WebView>(R.id.webView_question)
        webView.loadData(HtmlHelper.wrapHtml(item.question), "text/html", "UTF-8")
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true// 缩放至屏幕的大小
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView.setLayerType(View.LAYER_TYPE_NONE, null)
        webView.setWebViewClient(QuestionWebViewClient(webView))
        // Page JavaScript reaches this bridge as window.imagelistner. The callback is posted to
        // the UI thread before onImageClick runs.
        webView.addJavascriptInterface(JsImageBridge { imgUrl ->
            webView.post {
                Log.d("QuestionAdapter", "imgUrl: $imgUrl")
                mListener.onImageClick(imgUrl)
            }
        }, "imagelistner")

        bindCollectButton(holder, item)
        bindAnswerState(holder, item)
        Log.d("QuestionAdapter", "convert1: ")
    }

    //局部刷新
    override fun convert(holder: BaseViewHolder, item: QuestionModel, payloads: List<Any>) {
        Log.d("QuestionAdapter", "convert2: ")
        // An empty payload list means a full rebind. Otherwise only the first payload is read, and
        // it must be an Int or the cast throws ClassCastException. For example,
        // notifyItemChanged(pos, 1) repaints just the collect icon, while any Int other than 1 or
        // 2 leaves the item as it is.
        if (payloads.isEmpty()) {
            this.convert(holder, item)
        } else {
            val payload = payloads[0] as Int
            Log.e("QuestionAdapter", "payloads: " + payload)
            when (payload) {
                1 -> {
                    //刷新收藏按钮
                    bindCollectButton(holder, item)
                }
                2 -> {
                    //刷新答案区域(答题)
                    bindAnswerArea(holder, item, true)
                }
            }
        }
    }

    /**
     * Must be called before the item is bound: bindAnswerArea hides the previous button while this
     * flag is true.
     */
    fun setFirst(isFirst: Boolean) {
        isFirstQuestion = isFirst
    }

    /**
     * When true, the next button reads 完成答题, or it is hidden if examMode is 4.
     */
    fun setLast(isLast: Boolean) {
        isLastQuestion = isLast
    }

    /**
     * Restyles the collect button from collectStatus and reattaches its listener with a 400 ms
     * debounce. Any value other than 1 shows the unselected icon.
     */
    private fun bindCollectButton(holder: BaseViewHolder, item: QuestionModel) {
        val qibCollect: QMUIAlphaImageButton = holder.getView(R.id.qib_collect)
        qibCollect.isSelected = item.collectStatus == 1
        //0 未收藏 ；1 已收藏
        if (item.collectStatus == 1) {
            qibCollect.setImageResource(R.mipmap.icon_collect_sel)
        } else {
            qibCollect.setImageResource(R.mipmap.icon_collect_nor)
        }
        qibCollect.setOnClickListener(CollectClickListener( qibCollect, 400, this, item))
    }

    // 答题区域绑定
    private fun bindAnswerState(holder: BaseViewHolder, item: QuestionModel) {
        val rvItem: RecyclerView =  holder.getView(R.id.rv_item)
        val edit: EditText = holder.getView(R.id.edit)
        val rtvAnswerSheet: RadiusTextView = holder.getView(R.id.rtv_answer_sheet)
        val rtvSubmit: RadiusTextView = holder.getView(R.id.rtv_submit)
        val rtvLastQuestion: RadiusTextView = holder.getView(R.id.rtv_last_question)
        val rtvNextQuestion: RadiusTextView = holder.getView(R.id.rtv_next_question)
        val llAnswer: LinearLayout = holder.getView(R.id.ll_answer)
        // A finished question shows its result with no scroll, because showDetail is false. The
        // option list and listeners below are built in both cases.
        if (item.isFinished) {
            bindAnswerArea(holder, item, false)
        } else {
            // While a question is being answered, only the answer-sheet and submit buttons show,
            // and the result layout stays hidden.
            rtvAnswerSheet.visibility = View.VISIBLE
            rtvSubmit.visibility = View.VISIBLE
            rtvLastQuestion.visibility = View.GONE
            rtvNextQuestion.visibility = View.GONE
            // For option questions, submit is enabled only once selectOptions holds a letter. For
            // text types its enabled state is left as it was.
            if (item.quesType == 1 || item.quesType == 2 || item.quesType == 4) {
                rtvSubmit.isEnabled =item.selectOptions.isNotEmpty()
                applyButtonStyle(rtvSubmit)
            }
            llAnswer.visibility = View.GONE
        }
        // A new option list and OptionAdapter are made on each bind. The same options list is
        // given to the click listener, which changes the OptionModel flags in that list.
        val options: MutableList<OptionModel> = ArrayList()
        val optionAdapter = OptionAdapter()
        // quesType 1 and 2 get four options (A to D), and 4 gets two. Every other type, including
        // 7, 10, 16 and 19 from getQuestionTypeName, gets the free-text box.
        when (item.quesType) {
            1, 2 -> {
                rvItem.visibility = View.VISIBLE
                edit.visibility = View.GONE
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter = optionAdapter

                // Each option is marked selected when its letter appears in selectOptions, so
                // "A;C" restores A and C. The fourth argument is true only for quesType 2.
                options.add(
                    OptionModel(
                        "A",
                        item.optionA,
                        item.selectOptions.contains("A"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )
                options.add(
                    OptionModel(
                        "B",
                        item.optionB,
                        item.selectOptions.contains("B"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )
                options.add(
                    OptionModel(
                        "C",
                        item.optionC,
                        item.selectOptions.contains("C"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )
                options.add(
                    OptionModel(
                        "D",
                        item.optionD,
                        item.selectOptions.contains("D"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )

                optionAdapter.setList(options)

                optionAdapter.setOnItemClickListener(ChoiceOptionListener(item, options, rtvSubmit, this, optionAdapter))
            }
            4 -> {
                rvItem.visibility = View.VISIBLE
                edit.visibility = View.GONE
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter = optionAdapter

                // Two-option rows pass false in the fourth and last arguments, where the choice
                // rows pass quesType == 2 and true.
                options.add(
                    OptionModel(
                        "A",
                        item.optionA,
                        item.selectOptions.contains("A"),
                        false,
                        item.isFinished,
                        item.answer,
                        false
                    )
                )
                options.add(
                    OptionModel(
                        "B",
                        item.optionB,
                        item.selectOptions.contains("B"),
                        false,
                        item.isFinished,
                        item.answer,
                        false
                    )
                )
                optionAdapter.setList(options)

                optionAdapter.setOnItemClickListener(BinaryOptionListener(item, options, rtvSubmit, this, optionAdapter))
            }
            else -> {
                rvItem.visibility = View.GONE
                edit.visibility = View.VISIBLE
                // A saved answer is restored only when it is non-empty, so an empty editContent
                // leaves whatever the EditText already holds.
                if (item.editContent.isNotEmpty()) edit.setText(item.editContent)
                // Every edit reports the full current text of the box through onAnswerChanged.
                edit.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        mListener.onAnswerChanged(edit.text.toString())
                    }
                })
                // A finished question locks the text box.
                edit.isEnabled = !item.isFinished
                edit.setOnTouchListener { v, event -> onEditTouch(edit, v, event) }
            }
        }
        // Sheet, previous and next taps are debounced by 200 ms, and submit by 400 ms. All four
        // listeners are reattached on every full bind.
        rtvAnswerSheet.setOnClickListener(AnswerSheetClickListener( rtvAnswerSheet, 200, this ))
        rtvSubmit.setOnClickListener(SubmitClickListener( rtvSubmit, 400, this, item))
        rtvLastQuestion.setOnClickListener(LastQuestionClickListener( rtvLastQuestion, 200, this, item))
        rtvNextQuestion.setOnClickListener(NextQuestionClickListener( rtvNextQuestion, 200, this, item))
        // Each full bind scrolls the item back to the top and moves focus to the scroll view.
        holder.getView<NestedScrollView>(com.melrivel.teacherexam.R.id.scrollView).fullScroll(NestedScrollView.FOCUS_UP)
        holder.getView<NestedScrollView>(com.melrivel.teacherexam.R.id.scrollView).requestFocus()

    }

    /**
     * Called by the option listeners after they set isEnabled. It only restyles the button, so the
     * enabled state must already be set.
     */
    fun refreshSubmitButton(rtvSubmit: RadiusTextView) {
        applyButtonStyle(rtvSubmit)
    }

    /**
     * The style follows isEnabled alone. Enabled buttons get white text and a pressed fill that
     * differs from the normal fill. Disabled buttons use one color for both, so pressing them
     * shows no change.
     */
    private fun applyButtonStyle(rtv: RadiusTextView) {
        if (rtv.isEnabled) {
            rtv.setFillColor(Color.parseColor("#65C5AF"))
            rtv.setFillSelectColor(Color.parseColor("#8865C5AF"))
            rtv.setTextColor(Color.WHITE)
        } else {
            rtv.setFillColor(Color.parseColor("#DDDDDD"))
            rtv.setFillSelectColor(Color.parseColor("#DDDDDD"))
            rtv.setTextColor(Color.parseColor("#2D2D2D"))
        }
    }

    // 答案区域绑定
    private fun bindAnswerArea(holder: BaseViewHolder, item: QuestionModel, showDetail: Boolean) {
        val rvItem: RecyclerView =  holder.getView(R.id.rv_item)
        val edit:  EditText = holder.getView(R.id.edit)
        val rtvAnswerSheet: RadiusTextView = holder.getView(R.id.rtv_answer_sheet)
        val rtvSubmit: RadiusTextView = holder.getView(R.id.rtv_submit)
        val rtvLastQuestion: RadiusTextView = holder.getView(R.id.rtv_last_question)
        val rtvNextQuestion: RadiusTextView = holder.getView(R.id.rtv_next_question)
        val llAnswer: LinearLayout = holder.getView(R.id.ll_answer)
        val mtvCorrectAnswer: MultipleTextView = holder.getView(R.id.mtv_correct_answer)
        val ivCorrectAnswer: ImageView = holder.getView(R.id.iv_correct_answer)
        val mtvYourAnswer: MultipleTextView = holder.getView(R.id.mtv_your_answer)
        val rlAddWrong: RelativeLayout = holder.getView(R.id.rl_add_wrong)
        val qibAddWrong: QMUIAlphaImageButton = holder.getView(R.id.qib_add_wrong)
        val webAnswerDetail: MyWebView = holder.getView(R.id.web_answer_detail)
        val tvTitleDetail: TextView = holder.getView(R.id.tv_title_detail)

        // The result view replaces the answering controls with previous and next buttons; the
        // previous button is hidden only on the first question.
        rtvAnswerSheet.visibility = View.GONE
        rtvSubmit.visibility = View.GONE
        if (isFirstQuestion) {
            rtvLastQuestion.visibility = View.GONE
        } else {
            rtvLastQuestion.visibility = View.VISIBLE
        }
        // Next is hidden only when examMode is 4 and this is the last question. Otherwise the last
        // question shows 完成答题 and every other question shows 下一题.
        if (examMode == 4 && isLastQuestion) {
            rtvNextQuestion.visibility = View.GONE
        } else {
            rtvNextQuestion.visibility = View.VISIBLE
            if (isLastQuestion) {
                rtvNextQuestion.setText("完成答题")
            } else {
                rtvNextQuestion.setText("下一题")
            }
        }
        llAnswer.visibility = View.VISIBLE
        when (item.quesType) {
            1, 2 -> {
                // For choice questions, the correct answer is shown as plain text taken from its
                // HTML, and your answer as the raw letter string.
                mtvCorrectAnswer.setContentText(Html.fromHtml(item.answer).toString())
                ivCorrectAnswer.visibility = View.GONE
                mtvYourAnswer.setContentText(item.selectOptions)
                // The add-wrong row appears only when both strings match exactly. The answer must
                // therefore use the same A→D order and semicolons that the choice listeners build,
                // e.g. "A;C".
                if (item.answer == item.selectOptions) {
                    rlAddWrong.visibility = View.VISIBLE
                } else {
                    rlAddWrong.visibility = View.GONE
                }
            }
            4 -> {
                // Any answer other than "A" shows optionB, so an empty selection also shows
                // optionB as your answer.
                mtvCorrectAnswer.setContentText(if (item.answer == "A") item.optionA else item.optionB)
                ivCorrectAnswer.visibility = View.GONE
                mtvYourAnswer.setContentText(if (item.selectOptions == "A") item.optionA else item.optionB)
                if (item.answer == item.selectOptions) {
                    rlAddWrong.visibility = View.VISIBLE
                } else {
                    rlAddWrong.visibility = View.GONE
                }
            }
            else -> {
                // Text types show a fixed notice when there is no answer text, and hide both your
                // answer and the add-wrong row.
                mtvCorrectAnswer.setContentText(
                    if (item.answer.isNullOrEmpty()) {
                        "开放性作答，无标准答案"
                    } else {
                        Html.fromHtml(item.answer).toString()
                    }
                )
                ivCorrectAnswer.visibility = View.GONE
                mtvYourAnswer.visibility = View.GONE
                rlAddWrong.visibility = View.GONE
            }
        }

        // With no analysis there is no page load to wait for, so the 100 ms scroll to the result
        // is scheduled here. Otherwise AnswerDetailWebViewClient schedules it after the analysis
        // page finishes.
        if (item.analysis.isNullOrEmpty()){
            tvTitleDetail.visibility = View.GONE
            webAnswerDetail.visibility = View.GONE

            if (showDetail) qibAddWrong.postDelayed({ scrollToAnswer(holder, llAnswer) }, 100)
        }else{
            tvTitleDetail.visibility = View.VISIBLE
            webAnswerDetail.visibility = View.VISIBLE

            // The analysis WebView gets the same settings and image bridge as the question
            // WebView.
            webAnswerDetail.loadData(HtmlHelper.wrapHtml(item.analysis), "text/html", "UTF-8")
            val webSettings: WebSettings = webAnswerDetail.settings
            webSettings.javaScriptEnabled = true
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true// 缩放至屏幕的大小
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            webAnswerDetail.setLayerType(View.LAYER_TYPE_NONE, null)
            // This client scrolls to llAnswer only when showDetail is true. A payload 2 refresh
            // therefore lands on the result, while a full bind of a finished question does not.
            webAnswerDetail.setWebViewClient(AnswerDetailWebViewClient(webAnswerDetail,showDetail,qibAddWrong,holder,llAnswer))

            webAnswerDetail.addJavascriptInterface(JsImageBridge { imgUrl ->
                webAnswerDetail.post {
                    Log.d("QuestionAdapter", "imgUrl: $imgUrl")
                    mListener.onImageClick(imgUrl)
                }
            }, "imagelistner")

        }

        // The options are rebuilt from the model; their listeners ignore taps while the model is
        // finished.
        val options: MutableList<OptionModel> = ArrayList()
        val optionAdapter = OptionAdapter()
        when(item.quesType) {
            1, 2 -> {
                rvItem.visibility = View.VISIBLE
                edit.visibility = View.GONE
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter = optionAdapter

                options.add(
                    OptionModel(
                        "A",
                        item.optionA,
                        item.selectOptions.contains("A"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )
                options.add(
                    OptionModel(
                        "B",
                        item.optionB,
                        item.selectOptions.contains("B"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )
                options.add(
                    OptionModel(
                        "C",
                        item.optionC,
                        item.selectOptions.contains("C"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )
                options.add(
                    OptionModel(
                        "D",
                        item.optionD,
                        item.selectOptions.contains("D"),
                        item.quesType == 2,
                        item.isFinished,
                        item.answer,
                        true
                    )
                )

                optionAdapter.setList(options)

                optionAdapter.setOnItemClickListener(AnswerChoiceOptionListener(item, options, rtvSubmit, this, optionAdapter))
            }
            4 -> {
                rvItem.visibility = View.VISIBLE
                edit.visibility = View.GONE
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter = optionAdapter

                options.add(
                    OptionModel(
                        "A",
                        item.optionA,
                        item.selectOptions.contains("A"),
                        false,
                        item.isFinished,
                        item.answer,
                        false
                    )
                )
                options.add(
                    OptionModel(
                        "B",
                        item.optionB,
                        item.selectOptions.contains("B"),
                        false,
                        item.isFinished,
                        item.answer,
                        false
                    )
                )
                optionAdapter.setList(options)

                optionAdapter.setOnItemClickListener(AnswerBinaryOptionListener(item, options, rtvSubmit, this, optionAdapter))
            }
            else -> {
                // Text types leave the box's text as it is, disable the box once the question is
                // finished, and clear its focus.
                rvItem.visibility = View.GONE
                edit.visibility = View.VISIBLE
                edit.isEnabled = !item.isFinished
                edit.clearFocus()
            }
        }

        // The add-wrong button uses a 200 ms debounce and receives the model, so the listener can
        // flag it.
        qibAddWrong.setOnClickListener(AddWrongClickListener(qibAddWrong, 200, item ,this))

    }

    /**
     * Smooth-scrolls to llAnswer.top as measured when this runs, 100 ms after it is posted.
     */
    private fun scrollToAnswer(holder: BaseViewHolder, llAnswer: LinearLayout) {
        holder.getView<NestedScrollView>(com.melrivel.teacherexam.R.id.scrollView).smoothScrollTo(0, llAnswer.top)
        Log.d("qibAddWrong", "showDetail: " + llAnswer.top)
    }

    /**
     * Makes the box focusable and focused on touch, then returns false so the EditText still
     * handles the event itself.
     */
    private fun onEditTouch(edit: EditText, v: View, event: MotionEvent): Boolean {
        edit.isFocusableInTouchMode = true
        edit.isFocusable = true
        edit.requestFocus()
        return false
    }

    /**
     * Maps type codes to display names, and an unknown code gives an empty string. The bind code
     * itself only separates 1 and 2, 4, and all other codes.
     */
    fun getQuestionTypeName(quesType: Int): String {
        return when (quesType) {
            1 -> "单选题"
            2 -> "多选题"
            19 -> "问答题"
            16 -> "设计题"
            4 -> "判断题"
            7 -> "写作题"
            10 -> "案例题"
            else -> ""
        }
    }
}
