/*
 * Builds view animations for screen transitions. Two horizontal slides are made in code with a
 * fixed 400 ms decelerating timing. The others are loaded from XML animation resources, some with
 * a caller-chosen duration. Only the context is kept, to load those resources.
 */
package com.lanteria;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	private Context context;

	public AnimationHelper(Context context){
		this.context = context;
	}

	/**
	 * Does nothing; ComponentManager calls it along with the other managers' init().
	 */
	public void init() {

	}

	/**
	 * Moves along x from inFlip pixels to 0 while y stays at 0. For example, inFlip 320 slides a
	 * view in from 320 px to the right of its place.
	 */
	public Animation translateToStart(float inFlip){
		Animation inFromRight = new TranslateAnimation(
				Animation.ABSOLUTE, inFlip,
		        Animation.ABSOLUTE,  0.0f,
		        Animation.RELATIVE_TO_PARENT,  0.0f,
		        Animation.ABSOLUTE,  0.0f
		);
		inFromRight.setDuration(400);
		inFromRight.setInterpolator(new DecelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Moves along x from inFlip to outFlip pixels, so it does not have to end at 0.
	 */
	public Animation translateFromToStart(float inFlip, float outFlip){
		Animation inFromRight = new TranslateAnimation(
				Animation.ABSOLUTE, inFlip,
		        Animation.ABSOLUTE,  outFlip,
		        Animation.RELATIVE_TO_PARENT,  0.0f,
		        Animation.ABSOLUTE,  0.0f
		);
		inFromRight.setDuration(400);
		inFromRight.setInterpolator(new DecelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Each call loads a new Animation, so one view's animation is not shared with another. The
	 * given duration, in milliseconds, overrides the one in the resource.
	 */
	public Animation inFromBottom(long duration) {
		Animation slideAmimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		slideAmimation.setDuration(duration);
		return slideAmimation;
	}

	public Animation outToBottom(long duration) {
		Animation slideAmimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
		slideAmimation.setDuration(duration);
		return slideAmimation;
	}

	/**
	 * These variants keep the duration set in the resource.
	 */
	public Animation inFromBottom() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
	}

	public Animation outToBottom() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
	}

	public Animation inFromTop() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
	}

	public Animation outToTop() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
	}

	public Animation inFromRightAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
	}

	public Animation outToLeftAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);
	}

	public Animation inFromLeftAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
	}

	public Animation outToRightAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
	}





}
