/*
 * Shows a quick-start guide whose texts are filled in from string resources. A back button closes
 * the screen and a start area opens MainActivity. The base activity gets the view binding from
 * createBinding and an ad slot from getAdContainer. onCreate runs the integrity check,
 * edge-to-edge setup and status-bar padding before binding texts and click listeners.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.FrameLayout

import app.ui.binding.QuickStartBinding
import app.util.SystemUiUtils

import edge.EdgeToEdgeHelper

import integrity2.IntegrityGuard

import garvilio.adventuresync.pokewalker.R

/**
 * QuickStart screen.
 */
class QuickStartActivity : ui.base.BaseActivity<QuickStartBinding>() {
    override fun getAdContainer(): FrameLayout = binding.adContainer

    override fun createBinding(): QuickStartBinding = QuickStartBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IntegrityGuard.verifyIntegrity(this)
        EdgeToEdgeHelper.enable(this)
        SystemUiUtils.padViewToStatusBar(binding.statusPlaceholder1)
        bindTexts()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener { onCloseClicked(it) }
        binding.startSyncLayout.setOnClickListener { onStartClicked(it) }
    }

    private fun onCloseClicked(v: View) {
        finish()
    }

    private fun onStartClicked(v: View) {
        // MainActivity opens on top without finishing this screen, so going back returns here.
        startActivity(Intent(this, garvilio.adventuresync.pokewalker.view.activity.MainActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Several guide texts are format strings filled with the texts of other string resources. Both
     * titles get a hanging indent: LeadingMarginSpan.Standard(0, rest) leaves the first line flush
     * and indents wrapped lines by dp_18. One span instance is shared by both titles.
     */
    private fun bindTexts() {
        binding.noticeDescription.text =
            getString(R.string.notice_des_3, getString(R.string.main_setting), getString(R.string.set_backup))
        binding.useDescription3.text = getString(R.string.use_des_3, getString(R.string.more_settings))
        binding.useDescription5.text = getString(R.string.use_des_5, getString(R.string.points_tips_des))
        binding.useDescription6.text = getString(R.string.use_des_6, getString(R.string.sync_now))
        binding.useDescription10.text = getString(R.string.use_des_10, getString(R.string.feedback))
        val noticeTitle = SpannableString(getString(R.string.notice_title_1))
        val leadingMarginSeparator =
            LeadingMarginSpan.Standard(0, resources.getDimension(R.dimen.dp_18).toInt())
        noticeTitle.setSpan(leadingMarginSeparator, 0, noticeTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.noticeTitle.text = noticeTitle
        val useTitle = SpannableString(getString(R.string.use_title_1))
        useTitle.setSpan(leadingMarginSeparator, 0, useTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.useTitle.text = useTitle
    }
}
