/*
 * Hosts one viewer page: it reads the page DTO from its arguments, picks a child fragment by
 * attach type and places it in page_child_frame. It then forwards menu visibility, back presses
 * and the result for request code 1 to whichever child is there. setChildFragment checks image,
 * video, YouTube, text and unknown in that order, the first match wins, and a page that matches
 * none leaves the frame empty.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.listicle.BackPressedListener;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.BaseFragment;

/**
 * 뷰어 화면의 페이지 별 콘텐츠뷰 컨테이너를 위한 프래그먼트
 */
public class NotePageFragment extends BaseFragment implements BackPressedListener {
	
	/**
	 * Read from the arguments and passed unchanged to every child's newInstance.
	 */
	private boolean preView;

	/**
	 * Uses the same argument keys as the children, so setChildFragment reads back what is written
	 * here.
	 */
	public static BaseFragment newInstance(NotePageDto notePageDto, boolean preView) {
		BaseFragment fragment = new NotePageFragment(); 
		Bundle args = new Bundle();
		args.putSerializable("note_page_item", notePageDto);
		args.putBoolean("note_preview", preView);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.note_page_layout, container, false); 
		// Runs each time the view is created, and replace swaps any existing child for a new
		// instance.
		setChildFragment();
		return rootView;
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		setChildFragmentMenuVisibility(menuVisible);
	}
	
	private void setChildFragment() {
		if (getArguments() != null) {
			NotePageDto notePageDto = (NotePageDto) getArguments().getSerializable("note_page_item");
			preView = getArguments().getBoolean("note_preview", false);
			if (isImageContents(notePageDto)) {
				setImageFragment(notePageDto);
			} else if (isVideoContents(notePageDto)) {
				setVideoFragment(notePageDto);
			} else if (isYouTubeContents(notePageDto)) {
				setYouTubeFragment(notePageDto);
			} else if (isTextContents(notePageDto)) {
				setTextFragment(notePageDto);
			} else if (isUnknownAttach(notePageDto)) {
				setUnknownFragment(notePageDto);
			}
		}
	}
	
	private void setUnknownFragment(NotePageDto notePageDto) {
		setChildFragment(NoteUnknownFragment.newInstance(notePageDto, preView)); 
	}
	
	public void setTextFragment(NotePageDto notePageDto) {
		setChildFragment(NoteTextFragment.newInstance(notePageDto, preView)); 
	}
	
	private void setImageFragment(NotePageDto notePageDto) {
		setChildFragment(NoteImageFragment.newInstance(notePageDto, preView)); 
	}
	
	public void setVideoFragment(NotePageDto notePageDto) {
		setChildFragment(NoteVideoFragment.newInstance(notePageDto, preView)); 
	}
	
	private void setYouTubeFragment(NotePageDto notePageDto) {
		NoteYouTubeFragment noteYouTubeFragment = NoteYouTubeFragment.newInstance(notePageDto, preView);
		// The YouTube child is initialized before it is attached, unlike the other children.
		noteYouTubeFragment.initialize();
		setChildFragment(noteYouTubeFragment);
	}
	
	private void setChildFragment(Fragment childFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.page_child_frame, childFragment); 
        // commit only schedules the transaction, so a lookup of the child right after this can
        // still return null.
        transaction.commit();
	}
	
	private boolean isVideoContents(NotePageDto notePageDto) {
		return notePageDto.getAttachTypeEnum() == AttachType.MOVIE && Validator.isNotEmpty(notePageDto.getAttachData()); 
	}
	
	private boolean isImageContents(NotePageDto notePageDto) {
		return notePageDto.getAttachTypeEnum() == AttachType.IMG && Validator.isNotEmpty(notePageDto.getAttachData()); 
	}
	
	private boolean isYouTubeContents(NotePageDto notePageDto) {
		return notePageDto.getAttachTypeEnum() == AttachType.YOUTUBE && Validator.isNotEmpty(notePageDto.getAttachExternalData())
				&& Validator.isNotEmpty(notePageDto.getAttachExternalData().getYouTube()); 
	}
	
	/**
	 * A text page needs non-empty contents, type NONE, and neither attach data nor external data.
	 */
	private boolean isTextContents(NotePageDto notePageDto) {
		return Validator.isNotEmpty(notePageDto.getContents()) 
				&& notePageDto.getAttachTypeEnum() == AttachType.NONE 
				&& Validator.isEmpty(notePageDto.getAttachData())
				&& Validator.isEmpty(notePageDto.getAttachExternalData())
				; 
	}
	
	private boolean isUnknownAttach(NotePageDto notePageDto) {
		return notePageDto.getAttachTypeEnum() == AttachType.UNKNOWN;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is answered by initializing the YouTube child again; any other code is
		// ignored.
		if (requestCode == 1) {
			getYouTubePlayerFragment().initialize();
		}
	}

	/**
	 * Returns the current child only when it is a NoteYouTubeFragment, otherwise null.
	 */
	protected NoteYouTubeFragment getYouTubePlayerFragment() {
		Class<NoteYouTubeFragment> clazz = NoteYouTubeFragment.class;
		Fragment f = getChildFragmentManager().findFragmentById(R.id.page_child_frame);
        f = clazz.isInstance(f) ? clazz.cast(f) : null;
		return (NoteYouTubeFragment) f;
	}

	public void setChildFragmentMenuVisibility(boolean menuVisibility) {
		// Without a view there is no child frame yet, so the call is skipped.
		if (getView() != null) {
			Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.page_child_frame);
			if (childFragment != null) {
				childFragment.setMenuVisibility(menuVisibility);
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.page_child_frame);
		if (fragment instanceof BackPressedListener) {
			return ((BackPressedListener)fragment).onBackPressed();
		} else {
			return false;
		}
	}

}
