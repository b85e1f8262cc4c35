/*
 * Lists the ten poker hand rankings as rows and opens a details dialog for the row tapped. Four
 * parallel arrays, indexed 0 to 9 in the same hand order, supply each hand's title, row image,
 * description and card image array. A row's index travels through its view tag to the click
 * listener and on into the dialog builders. The dialog shows the title, the description, five card
 * images and a combination animation, and its close button also shows an interstitial.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.CardAnimationUtils;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;
import com.talsavan.pokerguidehd.utils.Utils;

public class PokerHandsActivity extends ParentActivity {
	/**
	 * This must equal the length of every per-hand array, because buildPokerHandsTable indexes
	 * them all from 0 to this count minus one.
	 */
	private static final int COMBINATION_NUM = 10;

	private LayoutInflater inflater;
	private int[] pokerHandTitles = { 
			R.string.hand_royal_flush,
			R.string.hand_straight_flush, 
			R.string.hand_quads,
			R.string.hand_full_house, 
			R.string.hand_flush, 
			R.string.hand_straight,
			R.string.hand_set, 
			R.string.hand_two_pair, 
			R.string.hand_pair,
			R.string.hand_high_card };

	private int[] pokerHandDrawables = { R.drawable.hand_royal_flush,
			R.drawable.hand_straight_flush, R.drawable.hand_quads,
			R.drawable.hand_full_house, R.drawable.hand_flush,
			R.drawable.hand_straight, R.drawable.hand_set,
			R.drawable.hand_two_pair, R.drawable.hand_pair,
			R.drawable.hand_high_card };

	private int[] pokerHandDescriptions = { R.string.hand_royal_flush_description,
			R.string.hand_straight_flush_description, R.string.hand_quads_description,
			R.string.hand_full_house_description, R.string.hand_flush_description,
			R.string.hand_straight_description, R.string.hand_set_description,
			R.string.hand_two_pair_description, R.string.hand_pair_description,
			R.string.hand_high_card_description

	};

	private int[] combinationImagesArrays = { R.array.royal_flush_cards,
			R.array.straight_flush_cards, R.array.quads_cards,
			R.array.full_house_cards, R.array.flush_cards, R.array.straight_cards,
			R.array.set_cards, R.array.two_pair_cards, R.array.pair_cards,
			R.array.high_card_cards };
	
	/**
	 * Holds the title text size in sp for each row. It is recycled at the end of onCreate, so it
	 * can only be read while the table is built.
	 */
	private TypedArray pokerHandSizesInSp;
	
	private LinearLayout pokerHandsContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pokerhands);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        pokerHandSizesInSp = getResources().obtainTypedArray(R.array.poker_hand_sizes);
        
        ((TextView)findViewById(R.id.title_text)).setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
        
        pokerHandsContainer = (LinearLayout)findViewById(R.id.poker_hands_container);

        // This must run before the recycle below because it reads the title sizes.
        buildPokerHandsTable();
        
        pokerHandSizesInSp.recycle();
    }
	
	public void onBackIconClick(View view) {
		onBackPressed();
	}
	
	private void buildPokerHandsTable() {
		View row;
		for (int i = 0; i < COMBINATION_NUM; ++i) {
			row = inflater.inflate(R.layout.poker_hand_row, pokerHandsContainer, false);

			TextView handTitle = (TextView) row.findViewById(R.id.hand_title);
			ImageView handImage = (ImageView) row.findViewById(R.id.hand_image);
			
			handTitle.setText(pokerHandTitles[i]);
			// If the size array has no integer at index i, the title falls back to 15 sp.
			handTitle.setTextSize(pokerHandSizesInSp.getInteger(i, 15));
			
			Typeface tf = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE);
			handTitle.setTypeface(tf);
			handImage.setBackgroundResource(pokerHandDrawables[i]);

			// The tag carries the hand index, for example 3 for the full house row, and the click
			// listener unboxes it to pick the dialog contents.
			row.findViewById(R.id.back_view).setTag(Integer.valueOf(i));
			row.findViewById(R.id.back_view).setOnClickListener(rowOnClickListener);
			pokerHandsContainer.addView(row);
		}
	}
	
	private View.OnClickListener rowOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int index = (Integer)v.getTag();
			// A new dialog is built on each tap instead of being reused.
			final Dialog dialog = createHandDetailsDialog(index);
			dialog.show();
		}
		
	};
	
	private Dialog createHandDetailsDialog(final int index) {
		final Dialog dialog = new Dialog(this, R.style.HandDetailsDialogTheme);
		dialog.setContentView(R.layout.details_popup);
		
		TextView detailsTitle = (TextView) dialog.findViewById(R.id.details_title);
		Typeface tf = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE);
		detailsTitle.setTypeface(tf);
		detailsTitle.setText(pokerHandTitles[index]);
		
		TextView handDescription = (TextView) dialog.findViewById(R.id.description);
		Typeface tf1 = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE);
		handDescription.setTypeface(tf1);
		handDescription.setText(pokerHandDescriptions[index]);
		
		final Button closeBtn = (Button)dialog.findViewById(R.id.btn_close);
		closeBtn.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null)
					dialog.dismiss();
				
				// The interstitial is requested after the dialog is dismissed, using the payment
				// service that the base class created in onResume.
				Utils.showInterstitial(PokerHandsActivity.this, ps);
			}
		});
		
		// Card images are added before the animation is set up, so the card views already exist at
		// that point.
		setCombinationImages(dialog, index);
		
		CardAnimationUtils.setCombinationAnimation(dialog, index);
		
		return dialog;
	}


	
	private void setCombinationImages(Dialog dialog, int index) {
        LinearLayout handContainer = (LinearLayout)dialog.findViewById(R.id.hand_container);

        TypedArray cardDrawables = getResources().obtainTypedArray(combinationImagesArrays[index]);
        
        // Every combination array is read for exactly five cards, indices 0 to 4, and each card
        // view gets its loop index as its id.
        int size = 5;
        for (int i = 0; i < size; i++) {
        	RelativeLayout card = (RelativeLayout) inflater.inflate(R.layout.details_hand, handContainer, false);
        	card.setId(i);
        	ImageView cardImage = (ImageView)card.findViewById(R.id.img_hand);
        	Drawable d = cardDrawables.getDrawable(i);
        	cardImage.setImageDrawable(d);	
        	
        	handContainer.addView(card);
        }
        
        // The typed array is released once its drawables have been read.
        cardDrawables.recycle();
    }
}
