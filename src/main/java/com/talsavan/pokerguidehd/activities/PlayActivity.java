/*
 * Plays a four-seat poker hand in an Activity, with seats 0 to 2 played by a simple bot and seat 3
 * by the on-screen buttons and seek bar. Each hand deals two hole cards per seat and five board
 * cards from the card images in the assets folder. startPlaying then posts the blinds and takes
 * one action per delayed Handler callback. Each action method updates the current Player and its
 * views and passes control to nextPlayer, which either schedules the next seat or deals the next
 * street through showTableCards once the bets are level. After the river, showPlayerCards scores
 * the remaining hands with HandEvaluator, and a tap on the table starts a new hand through
 * onTouch.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.simulation.Card;
import com.talsavan.pokerguidehd.simulation.Hand;
import com.talsavan.pokerguidehd.simulation.HandEvaluator;
import com.talsavan.pokerguidehd.simulation.HandValueType;
import com.talsavan.pokerguidehd.simulation.Player;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class PlayActivity extends Activity implements View.OnClickListener,  View.OnTouchListener{

	/**
	 * Kept as a field because playNewHand and every card-drawing method open images through it.
	 */
	private AssetManager assetManager;
	/**
	 * One stream field is shared by all card-loading code; each loader reassigns it before it
	 * decodes an image.
	 */
	private InputStream is;
	/**
	 * Asset file names under "cards", each a card image; the deck for a hand is rebuilt from this
	 * list.
	 */
	private String[] cards;
	/**
	 * The undealt part of the deck; each card drawn is removed, so no card can be dealt twice in
	 * one hand.
	 */
	private ArrayList<String> cardsArray;
	private ImageView tableCard1,tableCard2,tableCard3,tableCard4,tableCard5;
	private ImageView player1card1,player1card2,player2card1,player2card2,player3card1,player3card2,player4card1,player4card2;
	private TextView player1Name,player2Name,player3Name,player4Name;
	private Bitmap bit;
	private Handler handler;
	private Random random = new Random();
	private Button foldButton;
	private Button callButton;
	private Button raiseButton, betButton;
	// A posted blind counts as a bet for the last action
	private Player[] players;
	/**
	 * The five board cards as asset file names that still carry their four-character extension,
	 * unlike the hole-card names kept in Player.
	 */
	private String[] tableCards;
	private LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4;
	private TextView potTextView;
	private TextView player1BlindTextView,player2BlindTextView,player3BlindTextView,player4BlindTextView;
	private TextView player1BetTextView,player2BetTextView,player3BetTextView,player4BetTextView;
	/**
	 * Blind sizes also set the step of the betting UI: bigBlind is the smallest bet and the
	 * smallest raise increment, and smallBlind is the snap distance to all-in on the seek bar.
	 */
	private final int smallBlind = 50;
	private final int bigBlind = 100;
	/**
	 * Street flags, set as each street is dealt; showTableCards reads them to choose which street
	 * comes next.
	 */
	private boolean isFlop = false;
	private boolean isTurn = false;
	private boolean isRiver = false;
	/**
	 * True while that blind is still to be posted; startPlaying posts the small blind first, then
	 * the big blind, and only then takes real actions.
	 */
	private boolean isSmallBlind = true;
	private boolean isBigBlind = true;
	/**
	 * The pot: bets move in here when a street is dealt, at showdown, and immediately when a
	 * player folds.
	 */
	private int bankChips = 0;
	/**
	 * The seat that closes the betting round: it is set to the first actor of each street and
	 * moved to any seat that bets or raises. The round ends when action reaches this seat with its
	 * bet equal to the previous seat's.
	 */
	private int firstActionPlayer = -1;
	/**
	 * Number of seats still in the hand; fold lowers it, and the bot logic switches to heads-up
	 * play at 2 and runs out the board at 1.
	 */
	private int playersCount = 4;
	/**
	 * Seat whose turn it is; index 3 is the human seat, which gets the buttons instead of the bot
	 * logic.
	 */
	private int currentPlayerIndex;
	/**
	 * Nearest seat still in the hand counting backwards from currentPlayerIndex; its bet size and
	 * last action are what the current seat responds to.
	 */
	private int beforePlayerIndex;
	private LinearLayout mainLayout;
	private TextView winTextView;
	private SeekBar seekBar;
	/**
	 * Milliseconds between actions and between streets, so each move can be seen.
	 */
	private int defaultDelay = 1500;
	/**
	 * These arrays index the same views as the single fields below by seat number 0 to 3, so
	 * seat-based code can reach any seat's views.
	 */
	private TextView[] playerNamesArray = new TextView[4];
	private TextView[] blindTextViews = new TextView[4];
	private TextView[] betTextViews = new TextView[4];
	private ImageView[] playerImageViews = new ImageView[4];
	private TextView[] chipTextViews = new TextView[4];
	/**
	 * Four chip-pile images; setChipsImages picks one at random for each bet.
	 */
	private int[] chipsStack = new int[] {R.drawable.chips1, R.drawable.chips2, R.drawable.chips3, R.drawable.chips4};
	private ImageView chipsImageView1, chipsImageView2, chipsImageView3, chipsImageView4;
	private ImageView player1, player2, player3, player4;
	private TextView player1Chips, player2Chips, player3Chips, player4Chips;
	private String[] playerNames;
	private int smallBlindPlayerIndex;
	private int bigBlindPlayerIndex;
	private int dealerPlayerIndex;
	private ImageView[] chipsImageViews = new ImageView[4];
	private ImageView[] dealerImageViews = new ImageView[4];
	private ImageView player1DealerView, player2DealerView, player3DealerView, player4DealerView;
	/**
	 * Two card views per seat: [seat][0] and [seat][1].
	 */
	private ImageView[][] cardImageViews = new ImageView[4][2];
	private LinearLayout[] layouts = new LinearLayout[4];
	private LinearLayout buttonsLinearLayout;
	/**
	 * True right after a street is dealt and cleared by startPlaying. This keeps nextPlayer from
	 * ending a round before that street has had an action.
	 */
	private boolean firstHand = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the views are bound to the seat arrays before initializePlayers
		// writes into them and before initializePositions and startPlaying use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_playactivity);
		players = new Player[4];
		tableCards = new String[5];
		assetManager = getAssets();
		try {
			// On failure cards stays null, and the Arrays.asList call below would then throw.
			cards = assetManager.list("cards");
		} catch (IOException e) {
			Log.e("PlayActivity", "IOException", e);
		}
		
		handler = new Handler();
		mainLayout = (LinearLayout) findViewById(R.id.playLayout);
		mainLayout.setOnTouchListener(this);
		winTextView = (TextView) findViewById(R.id.winTextView);
		foldButton = (Button) findViewById(R.id.foldButton);
		foldButton.setOnClickListener(this);
		callButton = (Button) findViewById(R.id.callButton);
		callButton.setOnClickListener(this);
		raiseButton = (Button) findViewById(R.id.raiseButton);
		raiseButton.setOnClickListener(this);
		betButton = (Button) findViewById(R.id.betButton);
		betButton.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		cardsArray = new ArrayList<String>(Arrays.asList(cards));
		potTextView = (TextView) findViewById(R.id.potTextView);
		
		tableCard1 = (ImageView) findViewById(R.id.tableCard1);
		tableCard2 = (ImageView) findViewById(R.id.tableCard2);
		tableCard3 = (ImageView) findViewById(R.id.tableCard3);
		tableCard4 = (ImageView) findViewById(R.id.tableCard4);
		tableCard5 = (ImageView) findViewById(R.id.tableCard5);
		
		player1card1 = (ImageView) findViewById(R.id.player1_card1);
		player1card2 = (ImageView) findViewById(R.id.player1_card2);
		cardImageViews[0][0] = player1card1;
		cardImageViews[0][1] = player1card2;
		
		player2card1 = (ImageView) findViewById(R.id.player2_card1);
		player2card2 = (ImageView) findViewById(R.id.player2_card2);
		cardImageViews[1][0] = player2card1;
		cardImageViews[1][1] = player2card2;
		
		player3card1 = (ImageView) findViewById(R.id.player3_card1);
		player3card2 = (ImageView) findViewById(R.id.player3_card2);
		cardImageViews[2][0] = player3card1;
		cardImageViews[2][1] = player3card2;
		
		player4card1 = (ImageView) findViewById(R.id.player4_card1);
		player4card2 = (ImageView) findViewById(R.id.player4_card2);
		cardImageViews[3][0] = player4card1;
		cardImageViews[3][1] = player4card2;
		
		// setRotation exists only from API level 11, so older devices show the first hole card
		// upright.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			player1card1.setRotation(-15f);
			player2card1.setRotation(-15f);
			player3card1.setRotation(-15f);
			player4card1.setRotation(-15f);
		}
		
		chipsImageView1 = (ImageView) findViewById(R.id.chipsImageView1);
		chipsImageViews[0] = chipsImageView1;
		chipsImageView2 = (ImageView) findViewById(R.id.chipsImageView2);
		chipsImageViews[1] = chipsImageView2;
		chipsImageView3 = (ImageView) findViewById(R.id.chipsImageView3);
		chipsImageViews[2] = chipsImageView3;
		chipsImageView4 = (ImageView) findViewById(R.id.chipsImageView4);
		chipsImageViews[3] = chipsImageView4;
		
		player1 = (ImageView) findViewById(R.id.player1);
		playerImageViews[0] = player1;
		player2 = (ImageView) findViewById(R.id.player2);
		playerImageViews[1] = player2;
		player3 = (ImageView) findViewById(R.id.player3);
		playerImageViews[2] = player3;
		player4 = (ImageView) findViewById(R.id.player4);
		playerImageViews[3] = player4;
		
		player1Chips = (TextView) findViewById(R.id.player1Chips);
		chipTextViews[0] = player1Chips;
		player2Chips = (TextView) findViewById(R.id.player2Chips);
		chipTextViews[1] = player2Chips;
		player3Chips = (TextView) findViewById(R.id.player3Chips);
		chipTextViews[2] = player3Chips;
		player4Chips = (TextView) findViewById(R.id.player4Chips);
		chipTextViews[3] = player4Chips;
		
		player1Name = (TextView) findViewById(R.id.player1Name);
		playerNamesArray[0] = player1Name;
		player2Name = (TextView) findViewById(R.id.player2Name);
		playerNamesArray[1] = player2Name;
		player3Name = (TextView) findViewById(R.id.player3Name);
		playerNamesArray[2] = player3Name;
		player4Name = (TextView) findViewById(R.id.player4Name);
		playerNamesArray[3] = player4Name;
		
		player1DealerView = (ImageView) findViewById(R.id.player1_dealerView);
		dealerImageViews[0] = player1DealerView;
		player2DealerView = (ImageView) findViewById(R.id.player2_dealerView);
		dealerImageViews[1] = player2DealerView;
		player3DealerView = (ImageView) findViewById(R.id.player3_dealerView);
		dealerImageViews[2] = player3DealerView;
		player4DealerView = (ImageView) findViewById(R.id.player4_dealerView);
		dealerImageViews[3] = player4DealerView;
		
		player1BlindTextView = (TextView) findViewById(R.id.player1BlindTextView);
		blindTextViews[0] = player1BlindTextView;
		player2BlindTextView = (TextView) findViewById(R.id.player2BlindTextView);
		blindTextViews[1] = player2BlindTextView;
		player3BlindTextView = (TextView) findViewById(R.id.player3BlindTextView);
		blindTextViews[2] = player3BlindTextView;
		player4BlindTextView = (TextView) findViewById(R.id.player4BlindTextView);
		blindTextViews[3] = player4BlindTextView;
		
		player1BetTextView = (TextView) findViewById(R.id.player1BetTextView);
		betTextViews[0] = player1BetTextView;
		player2BetTextView = (TextView) findViewById(R.id.player2BetTextView);
		betTextViews[1] = player2BetTextView;
		player3BetTextView = (TextView) findViewById(R.id.player3BetTextView);
		betTextViews[2] = player3BetTextView;
		player4BetTextView = (TextView) findViewById(R.id.player4BetTextView);
		betTextViews[3] = player4BetTextView;
		
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		layouts[0] = linearLayout1;
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		layouts[1] = linearLayout2;
		linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
		layouts[2] = linearLayout3;
		linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
		layouts[3] = linearLayout4;
		
		buttonsLinearLayout = (LinearLayout) findViewById(R.id.buttonsLinearLayot);
		
		try {
			initializePlayers();
		} catch (IOException e) {
			Log.e("PlayActivity", "IOException", e);
		}
		
		// The first dealer seat is random, from 0 to 3; on later hands onTouch moves the button
		// one seat on.
		dealerPlayerIndex = random.nextInt(players.length);
		initializePositions();
		
		callButton.setText(R.string.play_btn_call);
		raiseButton.setText(R.string.play_btn_raise);
		betButton.setText(R.string.play_btn_bet);
		
		blindTextViews[smallBlindPlayerIndex].setText(R.string.play_small_blind);
		blindTextViews[bigBlindPlayerIndex].setText(R.string.play_big_blind);
		
		// Keeps the raise or bet label in step with the slider, using the same clamps that onClick
		// applies when the button is pressed.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Within smallBlind of the maximum, the slider snaps to the human's whole stack.
				// For example, with a maximum of 5000, a progress of 4970 becomes 5000.
				if (progress+smallBlind > seekBar.getMax()) {
					progress = players[3].getChips() + players[3].getBetSize();
				}
				
				// A raise must be at least the previous seat's bet plus one big blind. For
				// example, facing 300, anything up to 400 shows as 400.
				if(progress <= players[beforePlayerIndex].getBetSize() + bigBlind){
					progress = players[beforePlayerIndex].getBetSize() + bigBlind;
				}
				
				if (progress < bigBlind) {
					progress = bigBlind;
				}
				
				// Neither floor goes past the stack: below them the label names the all-in.
				progress = Math.min(progress, seekBar.getMax());
				
				// After a check by the previous seat this sets a bet label rather than a raise
				// label.
				if (players[beforePlayerIndex].getLastAction() != Player.CHECK) {
					raiseButton.setText(getResources().getString(R.string.play_btn_raise) + " $" + progress);
				} else {
					betButton.setText(getResources().getString(R.string.play_btn_bet) + " $" + progress);					
				}				
			}
		});
		
		startPlaying();
	}
	
	private void initializePlayers() throws IOException {
		int randomIndex;
		String currentCard;
		String currentCard2;
		playerNames = new String[] {
		getResources().getString(R.string.play_ellen),
		getResources().getString(R.string.play_johny),
		getResources().getString(R.string.play_duncan),
		getResources().getString(R.string.play_you)};
		
		// Draws two random cards for each seat from the remaining deck. Hole-card names drop their
		// last four characters, and showPlayerCards later adds ".png" back to reopen them.
		for (int i = 0; i < 4; i++) {
			Player player = new Player();
			randomIndex = random.nextInt(cardsArray.size());
			currentCard = cardsArray.remove(randomIndex);
			is = assetManager.open("cards/" + currentCard);
			bit = BitmapFactory.decodeStream(is);
			is.close();
			cardImageViews[i][0].setImageBitmap(bit);
			player.setCard1(currentCard.substring(0, currentCard.length() - 4));
			cardImageViews[i][0].setImageBitmap(bit);
			chipTextViews[i].setText("$" + String.valueOf(player.getChips()));			
			randomIndex = random.nextInt(cardsArray.size());
			currentCard2 = cardsArray.remove(randomIndex);
			is = assetManager.open("cards/" + currentCard2);
			bit = BitmapFactory.decodeStream(is);
			is.close();
			cardImageViews[i][1].setImageBitmap(bit);
			player.setCard2(currentCard2.substring(0, currentCard2.length() - 4));
			
			// Only seat 3, the human, keeps its faces visible; the bots' cards are covered with
			// the card back until showdown.
			if (i != 3) {
				cardImageViews[i][0].setImageResource(R.drawable.card_back);
				cardImageViews[i][1].setImageResource(R.drawable.card_back);
			}
			
			players[i] = player;
		}
		
		// The board is drawn right after the hole cards from what is left, so it cannot repeat a
		// hole card; it stays hidden until each street is shown.
		for (int i = 0; i < 5; i++) {
			tableCards[i] = cardsArray.remove(random.nextInt(cardsArray.size()));
		}	
	}
	
	/**
	 * Each call schedules exactly one step after a delay: posting a blind, enabling the human's
	 * buttons, or one bot action. A bot action ends in nextPlayer, which calls back here for the
	 * following seat.
	 */
	private void startPlaying(){
		int delay = defaultDelay;
		
		// A human turn after the blinds waits only 200 ms instead of defaultDelay, so the buttons
		// appear quickly.
		if (!isBigBlind && !isSmallBlind && currentPlayerIndex == 3) {
			delay = 200;
		}
		
		// Taps on the table are ignored during a hand; showPlayerCards sets the listener again
		// once a winner is shown.
		mainLayout.setOnTouchListener(null);
		buttonsLinearLayout.setVisibility(View.INVISIBLE);
		
		// No seat is highlighted while the blinds are being posted.
		if (!isBigBlind && !isSmallBlind) {
			layouts[currentPlayerIndex].setBackgroundResource(R.drawable.player_bg_selected);
		}
		
		firstHand = false;
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each blind branch calls startPlaying again right away, so the small blind, big
				// blind and first actor come one delay apart.
				if (isSmallBlind) {
					players[smallBlindPlayerIndex].betSmallBlind(smallBlind);
					players[smallBlindPlayerIndex].setLastAction(Player.BET);
					chipTextViews[smallBlindPlayerIndex].setText("$" + String.valueOf(players[smallBlindPlayerIndex].getChips()));
					betTextViews[smallBlindPlayerIndex].setText("$" + String.valueOf(smallBlind));
					chipsImageViews[smallBlindPlayerIndex].setImageResource(R.drawable.chips2);
					isSmallBlind = false;
					startPlaying();
				} else if(isBigBlind){
					players[bigBlindPlayerIndex].betBigBlind(bigBlind);
					players[bigBlindPlayerIndex].setLastAction(Player.BET);
					chipTextViews[bigBlindPlayerIndex].setText("$" + String.valueOf(players[bigBlindPlayerIndex].getChips()));
					betTextViews[bigBlindPlayerIndex].setText("$" + String.valueOf(bigBlind));
					chipsImageViews[bigBlindPlayerIndex].setImageResource(R.drawable.chips1);
					players[bigBlindPlayerIndex].setLastAction(Player.BET);
					isBigBlind = false;
					startPlaying();
				} else if(currentPlayerIndex == 3) {
					// When the human is the big blind facing only the big blind, the fold button
					// is labeled as a check.
					if (players[beforePlayerIndex].getBetSize() == bigBlind && currentPlayerIndex == bigBlindPlayerIndex) {
						foldButton.setText(R.string.play_btn_check);
					}
					// The human's turn stops the chain here; it continues only when a button click
					// calls an action method.
					enableButtons();					
				} else {
					disableButtons();
					Player currentPlayer = players[currentPlayerIndex];
					Player beforePlayer = players[beforePlayerIndex];
					String currentPlayerCard1 = currentPlayer.getCard1();
					String currentPlayerCard2 = currentPlayer.getCard2();
					
					// When this bot is the only seat left, each call deals the next street. Every
					// street then calls startPlaying again until showPlayerCards is reached.
					if (playersCount == 1) {
						showTableCards();
					} else {
						// Heads-up logic: on the flop, a hole card whose part after the dash
						// matches that of one of the first three board cards makes the bot bet,
						// call or raise. Otherwise it checks its preflop option or mirrors the
						// previous seat.
						if (playersCount == 2) {
							if (isFlop && !isTurn) {
								for (int i = 0; i < 3; i++) {
									// Board names still carry their extension, so length() - 4
									// trims it before the part after the dash is compared with the
									// hole card's part.
									if (currentPlayerCard1.substring(currentPlayerCard1.indexOf("-") + 1, currentPlayerCard1.length()).equals(tableCards[i].substring(tableCards[i].indexOf("-") + 1, tableCards[i].length() - 4)) || 
											currentPlayerCard2.substring(currentPlayerCard2.indexOf("-") + 1, currentPlayerCard2.length()).equals(tableCards[i].substring(tableCards[i].indexOf("-") + 1, tableCards[i].length() - 4))) {
										if (beforePlayer.getLastAction() == Player.CHECK) {
											bet();
											return;
										} else if (beforePlayer.getBetSize() == currentPlayer.getChips() + currentPlayer.getBetSize()) {
											call();
											return;
										} else {
											raise();
											return;
										}
									}
								}
							}
							
							if (currentPlayerIndex == bigBlindPlayerIndex && 
									currentPlayer.getBetSize() == bigBlind && 
									beforePlayer.getBetSize() == bigBlind) {
								if (!isFlop) {
									check();
									return;
								}							
							}
							
							// A check is answered with a check, and a call, raise or bet with a
							// call. Any other last action falls through to the general logic
							// below.
							switch (players[beforePlayerIndex].getLastAction()) {
							case Player.CHECK:
								check();
								return;
							case Player.CALL:
								call();
								return;
							case Player.RAISE:
								call();
								return;
							case Player.BET:
								call();
								return;
							default:
								break;
							}
						}
						
						// Preflop general logic: two hole cards that share their part before the
						// dash, or their part after it, call or raise half the time (random values
						// 0 to 4 out of 10).
						if(!isFlop) {
							String currentPlayerCard1Name = currentPlayerCard1.substring(0, currentPlayerCard1.indexOf("-"));
							String currentPlayerCard2Name = currentPlayerCard2.substring(0, currentPlayerCard2.indexOf("-")); 
							
							if (currentPlayerCard1Name.equals(currentPlayerCard2Name) || currentPlayerCard1.substring(currentPlayerCard1.indexOf("-") + 1, 
									currentPlayerCard1.length()).equals(currentPlayerCard2.substring(currentPlayerCard2.indexOf("-") + 1, currentPlayerCard2.length()))) {
								int randomIndex = random.nextInt(10);
								
								if (randomIndex < 5) {
									if (beforePlayer.getBetSize() == currentPlayer.getChips() + currentPlayer.getBetSize()) {
										call();
									} else {
										raise();
									}
									
									return;
								}	
							}
							
							// The big blind that was only called checks its option here, and
							// nextPlayer then deals the flop.
							if (currentPlayerIndex == bigBlindPlayerIndex && 
									currentPlayer.getBetSize() == bigBlind && 
									beforePlayer.getBetSize() == bigBlind) {
								check();
							} else {
								// Otherwise the bot calls facing a raise, call or bet when the
								// draw is 1 to 7 (7 of 10 draws) and folds on 0, 8 or 9. Facing a
								// check, a seat that is not the big blind always folds.
								int randomIndex = random.nextInt(10);
								
								if ((beforePlayer.getLastAction() == Player.RAISE || 
										beforePlayer.getLastAction() == Player.CALL || 
										beforePlayer.getLastAction() == Player.BET) && 
										randomIndex < 8 && randomIndex > 0) {
									call();
								} else {
									fold();
								}
							}	
						} else {
							// After the flop the same board match as in heads-up play applies on
							// the flop only; on later streets the bot checks behind a check and
							// otherwise calls 7 times in 10.
							if (isFlop && !isTurn) {
								for (int i = 0; i < 3; i++) {
									if (currentPlayerCard1.substring(currentPlayerCard1.indexOf("-") + 1, currentPlayerCard1.length()).equals(tableCards[i].substring(tableCards[i].indexOf("-") + 1, tableCards[i].length() - 4)) || 
											currentPlayerCard2.substring(currentPlayerCard2.indexOf("-") + 1, currentPlayerCard2.length()).equals(tableCards[i].substring(tableCards[i].indexOf("-") + 1, tableCards[i].length() - 4))) {
										if (beforePlayer.getLastAction() == Player.CHECK) {
											bet();
											return;
										} else if (beforePlayer.getBetSize() == currentPlayer.getChips() + currentPlayer.getBetSize()) {
											call();
											return;
										} else {
											raise();
											return;
										}
									}
								}
							}
							
							if (beforePlayer.getLastAction() == Player.CHECK) {
								check();
							} else {
								int randomIndex = random.nextInt(10);
								
								if ((beforePlayer.getLastAction() == Player.RAISE || 
										beforePlayer.getLastAction() == Player.CALL || 
										beforePlayer.getLastAction() == Player.BET) && 
										randomIndex < 8 && randomIndex > 0) {
									call();
								} else {
									fold();
								}
							}	
						}
					}					
				}
			}
		}, delay);
	}
	
	/**
	 * Seats are assigned clockwise by index with wraparound: the small blind follows the dealer,
	 * the big blind follows the small blind, and the first actor follows the big blind. For
	 * example, dealer 2 gives small blind 3, big blind 0, first actor 1, and previous seat 0.
	 */
	private void initializePositions(){
		if (dealerPlayerIndex != players.length - 1) {
			smallBlindPlayerIndex = dealerPlayerIndex + 1;
		} else {
			smallBlindPlayerIndex = 0;
		}
		
		if (smallBlindPlayerIndex != players.length - 1) {
			bigBlindPlayerIndex = smallBlindPlayerIndex + 1;
		} else {
			bigBlindPlayerIndex = 0;
		}
		
		if (bigBlindPlayerIndex != players.length - 1) {
			currentPlayerIndex = bigBlindPlayerIndex + 1;
		} else {
			currentPlayerIndex = 0;
		}
		
		if (currentPlayerIndex != 0) {
			beforePlayerIndex = currentPlayerIndex - 1;
		} else {
			beforePlayerIndex = players.length - 1;
		}
		
		// Preflop, the first actor closes the round unless someone bets or raises; the big blind's
		// option is handled separately in nextPlayer.
		firstActionPlayer = currentPlayerIndex;
		
		dealerImageViews[dealerPlayerIndex].setImageResource(R.drawable.dealer_button);
	}
	
	/**
	 * Ends the current seat's turn and chooses what happens next: the flop after the big blind
	 * checks its option, a skip past folded seats, the big blind's option, the next street when
	 * bets are level at firstActionPlayer, or the next seat's action.
	 */
	private void nextPlayer(){		
		layouts[currentPlayerIndex].setBackgroundResource(R.drawable.player_bg);
		
		// If the big blind is limped to and has checked its option preflop, the round ends and the
		// flop is dealt.
		if (currentPlayerIndex == bigBlindPlayerIndex &&  
				players[beforePlayerIndex].getBetSize() == bigBlind && !isFlop && players[currentPlayerIndex].getBetSize() == bigBlind) {
			// This runs after the big blind's check, and showTableCards deals the flop.
			showTableCards();
		} else {
			if (currentPlayerIndex != 3) {
				currentPlayerIndex ++;
			} else {
				currentPlayerIndex = 0;
			}
			
			// Folded seats are null, and the recursion steps past them one seat at a time.
			if (players[currentPlayerIndex] == null) {
				nextPlayer();
			} else {
				// These four blocks set beforePlayerIndex to the nearest non-null seat counting
				// backwards with wraparound. For example, for seat 0 with seat 3 folded and seat 2
				// active, it becomes 2. If no other seat is active, the value is left as it was.
				if (currentPlayerIndex == 3) {
					if (players[2] != null) {
						beforePlayerIndex = 2;
					} else if (players[1] != null) {
						beforePlayerIndex = 1;
					} else if (players[0] != null) {
						beforePlayerIndex = 0;
					}
				}
				
				if (currentPlayerIndex == 2) {
					if (players[1] != null) {
						beforePlayerIndex = 1;
					} else if (players[0] != null) {
						beforePlayerIndex = 0;
					} else if (players[3] != null) {
						beforePlayerIndex = 3;
					}
				}
				
				if (currentPlayerIndex == 1) {
					if (players[0] != null) {
						beforePlayerIndex = 0;
					} else if (players[3] != null) {
						beforePlayerIndex = 3;
					} else if (players[2] != null) {
						beforePlayerIndex = 2;
					}
				}
				
				if (currentPlayerIndex == 0) {
					if (players[3] != null) {
						beforePlayerIndex = 3;
					} else if (players[2] != null) {
						beforePlayerIndex = 2;
					} else if (players[1] != null) {
						beforePlayerIndex = 1;
					}
				}
				
				// A big blind facing only the big blind preflop always gets a turn, even when bets
				// look level, so it can check or raise.
				if (currentPlayerIndex == bigBlindPlayerIndex && 
						players[beforePlayerIndex].getBetSize() == bigBlind && !isFlop) {
					startPlaying();
				} else {
					// The round is over when the action returns to firstActionPlayer with a bet
					// equal to the previous seat's. firstHand blocks this test until the new
					// street's first startPlaying has run.
					if (isShowableCards() && !firstHand) {
						showTableCards();
					} else {
						layouts[currentPlayerIndex].setBackgroundResource(R.drawable.player_bg_selected);
						startPlaying();
					}
				}
			}
		}
	}
	
	/**
	 * Bot raise: a random 1/1 to 1/9 of the stack is added to the previous bet. For example, chips
	 * 4000 and divisor 4 give 1000 + 100 = 1100. A total at or above the chips goes all-in as
	 * chips plus the current bet.
	 */
	private void raise(){		
		int raiseSize = players[currentPlayerIndex].getChips() / (random.nextInt(9) + 1);
		int raise = raiseSize + players[beforePlayerIndex].getBetSize();
		
		if (raise >= players[currentPlayerIndex].getChips()) {
			raise = players[currentPlayerIndex].getChips() + players[currentPlayerIndex].getBetSize();
		}
		
		raise(raise);
	}
	
	/**
	 * raiseSize is the new total bet for the street, not the increment. Only the difference from
	 * the current bet leaves the stack; for example, bet 50, chips 4950, raise to 300 leaves chips
	 * 4700 and bet 300.
	 */
	private void raise(int raiseSize){		
		// Capped at the whole stack, the chips plus what is already bet, so the chips cannot go
		// below zero.
		raiseSize = Math.min(raiseSize, players[currentPlayerIndex].getChips() + players[currentPlayerIndex].getBetSize());
		players[currentPlayerIndex].setLastAction(Player.RAISE);
		players[currentPlayerIndex].setChips(players[currentPlayerIndex].getChips() - (raiseSize - players[currentPlayerIndex].getBetSize()));
		players[currentPlayerIndex].setBetSize(raiseSize);
		
		chipTextViews[currentPlayerIndex].setText("$" + String.valueOf(players[currentPlayerIndex].getChips()));
		betTextViews[currentPlayerIndex].setText("$" + String.valueOf(raiseSize));
		
		// The raiser now closes the round: everyone else must act and match before the street
		// ends.
		firstActionPlayer = currentPlayerIndex;
		
		playerNamesArray[currentPlayerIndex].setText(R.string.play_btn_raise);
		setChipsImages();
		nextPlayer();
	}
	
	private void fold(){	
		// The folder's chips go into the pot now, because setPotChips only collects from seats
		// that are still non-null.
		bankChips += players[currentPlayerIndex].getBetSize();
		
		// If the seat that would close the round folds, that role moves to the big blind, or to
		// the small blind if the big blind is gone, so the round can still end.
		if (currentPlayerIndex == firstActionPlayer) {
			if (players[bigBlindPlayerIndex] != null) {
				firstActionPlayer = bigBlindPlayerIndex;
			} else {
				firstActionPlayer = smallBlindPlayerIndex;
			}
		}
						
		// Nulling the seat marks it folded for every other method, which all skip null seats.
		players[currentPlayerIndex] = null;
		// setAlpha(int) uses a 0 to 255 scale, so the folded player's picture is dimmed to about
		// half; playNewHand puts it back at 255.
		playerImageViews[currentPlayerIndex].setAlpha(120);
		playersCount --;
		cardImageViews[currentPlayerIndex][0].setImageBitmap(null);
		cardImageViews[currentPlayerIndex][1].setImageBitmap(null);
		playerNamesArray[currentPlayerIndex].setText(R.string.play_btn_fold);
		nextPlayer();				
	}
	
	/**
	 * The call target is the previous seat's total bet; only the difference leaves the stack. For
	 * example, facing 300 with 100 already in and 4850 chips, the result is chips 4650 and bet
	 * 300.
	 */
	private void call(){		
		int callSize = players[beforePlayerIndex].getBetSize();
		
		// A bot whose bet already matches has nothing to call, so it checks. Seat 3 is left out so
		// the human always goes through the normal call path.
		if (callSize == players[currentPlayerIndex].getBetSize() && currentPlayerIndex != 3) {
			players[currentPlayerIndex].setLastAction(Player.CHECK);
			check();
		} else {
			players[currentPlayerIndex].setLastAction(Player.CALL);
			players[currentPlayerIndex].setChips(players[currentPlayerIndex].getChips() - (callSize - players[currentPlayerIndex].getBetSize()));
			chipTextViews[currentPlayerIndex].setText("$" + String.valueOf(players[currentPlayerIndex].getChips()));
			betTextViews[currentPlayerIndex].setText("$" + String.valueOf(callSize));
			playerNamesArray[currentPlayerIndex].setText(R.string.play_btn_call);
			players[currentPlayerIndex].setBetSize(callSize);
			setChipsImages();
			nextPlayer();
		}		
	}
	
	/**
	 * Bot bet: a random 1/1 to 1/9 of the stack, but never less than one big blind.
	 */
	private void bet(){
		int betSize = players[currentPlayerIndex].getChips() / (random.nextInt(9) + 1);
		
		if (betSize < bigBlind) {
			betSize = bigBlind;
		}
		
		bet(betSize);
	}
	
	/**
	 * The amount is treated as the seat's whole bet for the street and taken in full from the
	 * stack, as when resetFields has set the bet to 0. It is capped at the chips, so at most the
	 * bet goes all-in.
	 */
	private void bet(int betSize){
		betSize = Math.min(betSize, players[currentPlayerIndex].getChips());
		players[currentPlayerIndex].setLastAction(Player.BET);
		players[currentPlayerIndex].setBetSize(betSize);		
		players[currentPlayerIndex].setChips(players[currentPlayerIndex].getChips() - betSize);
		chipTextViews[currentPlayerIndex].setText("$" + String.valueOf(players[currentPlayerIndex].getChips()));
		betTextViews[currentPlayerIndex].setText("$" + String.valueOf(betSize));
		playerNamesArray[currentPlayerIndex].setText(R.string.play_btn_bet);
		// Like a raise, a bet makes this seat the one that closes the round.
		firstActionPlayer = currentPlayerIndex;
		setChipsImages();
		nextPlayer();
	}
	
	private void check(){		
		playerNamesArray[currentPlayerIndex].setText(R.string.play_btn_check);
		players[currentPlayerIndex].setLastAction(Player.CHECK);
		nextPlayer();
	}
	
	/**
	 * True when the current seat closes the round and its bet equals the previous seat's, meaning
	 * everyone still in has matched.
	 */
	private boolean isShowableCards() {
		boolean isEquals = false;
		
		if (currentPlayerIndex == firstActionPlayer && 
				players[currentPlayerIndex].getBetSize() == players[beforePlayerIndex].getBetSize()) {
			isEquals = true;
		}
		
		return isEquals;
	}
	
	/**
	 * While a bot acts, every control is disabled and labeled "---".
	 */
	private void disableButtons(){
		foldButton.setEnabled(false);
		foldButton.setText("---");
		callButton.setEnabled(false);
		callButton.setText("---");
		raiseButton.setEnabled(false);
		raiseButton.setText("---");
		betButton.setEnabled(false);
		betButton.setText("---");
		seekBar.setEnabled(false);
	}
	
	/**
	 * Sets up the controls for the human seat from the previous seat's bet: check or fold, call
	 * for the difference, bet when nothing is bet yet, raise otherwise. The seek bar covers the
	 * human's whole stack.
	 */
	private void enableButtons(){
		buttonsLinearLayout.setVisibility(View.VISIBLE);
		
		if (players[beforePlayerIndex].getBetSize() == players[currentPlayerIndex].getBetSize()) {
			foldButton.setText(R.string.play_btn_check);
		} else {
			foldButton.setText(R.string.play_btn_fold);
		}
		
		foldButton.setEnabled(true);
		
		if (players[beforePlayerIndex].getBetSize() != 0 && 
				players[beforePlayerIndex].getBetSize() != players[currentPlayerIndex].getBetSize()) {
			betButton.setEnabled(false);
			betButton.setText("---");
			callButton.setEnabled(true);
			// The label shows only the amount still to add. For example, facing 300 with 100 in
			// shows "$200".
			callButton.setText(getResources().getString(R.string.play_btn_call) + " $" + 
					String.valueOf(players[beforePlayerIndex].getBetSize() - players[currentPlayerIndex].getBetSize()));
		} else {
			callButton.setText("---");
			callButton.setEnabled(false);
		}
		
		// With nothing bet before, only check or bet are possible, so call and raise are turned
		// off.
		if (players[beforePlayerIndex].getBetSize() == 0) {
			betButton.setEnabled(true);
			betButton.setText(getResources().getString(R.string.play_btn_bet) + " $" + bigBlind);
			raiseButton.setEnabled(false);
			raiseButton.setText("---");
			callButton.setEnabled(false);
			callButton.setText("---");
		}
		
		seekBar.setEnabled(true);
		// setMax comes before setProgress, so the new progress is not clamped to the previous
		// hand's maximum. setProgress also triggers the listener above, which rewrites the raise
		// or bet label.
		seekBar.setMax(players[3].getChips() + players[3].getBetSize());
		seekBar.setProgress(players[beforePlayerIndex].getBetSize() + bigBlind);
		
		if (players[beforePlayerIndex].getLastAction() == Player.CHECK) {
			raiseButton.setEnabled(false);
			raiseButton.setText("---");
		} else if (players[beforePlayerIndex].getBetSize() == players[currentPlayerIndex].getChips() + players[currentPlayerIndex].getBetSize()) {
			raiseButton.setEnabled(false);
			raiseButton.setText("---");
		} else {
			raiseButton.setEnabled(true);
			raiseButton.setText(getResources().getString(R.string.play_btn_raise) + " $" + String.valueOf(seekBar.getProgress()));
		}
		
		// The same all-in case also turns off bet and the slider, leaving only fold and call.
		if (players[beforePlayerIndex].getBetSize() == players[currentPlayerIndex].getBetSize() + players[currentPlayerIndex].getChips()) {
			raiseButton.setEnabled(false);
			raiseButton.setText("---");
			betButton.setEnabled(false);
			betButton.setText("---");
			seekBar.setEnabled(false);
		}		
	}
	
	/**
	 * Deals the first three board cards after a delay, moves the street's bets into the pot, and
	 * starts the flop betting round at the first seat still in from the small blind onward.
	 */
	private void showFlop() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					is = assetManager.open("cards/" + tableCards[0]);
					Bitmap bit = BitmapFactory.decodeStream(is);
					is.close();
					tableCard1.setImageBitmap(bit);
					is = assetManager.open("cards/" + tableCards[1]);
					bit = BitmapFactory.decodeStream(is);
					is.close();
					tableCard2.setImageBitmap(bit);
					is = assetManager.open("cards/" + tableCards[2]);
					bit = BitmapFactory.decodeStream(is);
					tableCard3.setImageBitmap(bit);
					setPotChips();
					// Setting firstHand stops nextPlayer from ending the flop round until
					// startPlaying has run once.
					firstHand = true;
					isFlop = true;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				// The first actor is chosen before firstActionPlayer copies it and before
				// resetFields runs, so the new street closes at that seat unless someone bets.
				setFirstPlayerOfStreet();
				
				firstActionPlayer = currentPlayerIndex;
				resetFields();
				
				// A first actor with no chips left cannot act, so the turn is dealt at once
				// without a betting round.
				if (players[currentPlayerIndex].getChips() == 0) {
					showTurn();
				} else {
					startPlaying();
				}
			}
		}, defaultDelay);
	}
	
	/**
	 * After each new board card the small blind acts first, or the big blind if it has folded; if
	 * both blinds have folded, the seat after the big blind does.
	 */
	private void setFirstPlayerOfStreet() {
		if (players[smallBlindPlayerIndex] != null) {
			currentPlayerIndex = smallBlindPlayerIndex;
		} else if (players[bigBlindPlayerIndex] != null) {
			currentPlayerIndex = bigBlindPlayerIndex;
		} else if (players[(bigBlindPlayerIndex + 1) % 4] != null) {
			currentPlayerIndex = (bigBlindPlayerIndex + 1) % 4;
		}
	}
	
	/**
	 * Reveals the fourth board card and starts the turn round in the same way as the flop.
	 */
	private void showTurn() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					is = assetManager.open("cards/" + tableCards[3]);
					Bitmap bit = BitmapFactory.decodeStream(is);
					tableCard4.setImageBitmap(bit);		
					setPotChips();
					is.close();
					isTurn = true;
					firstHand = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				setFirstPlayerOfStreet();
				
				resetFields();
				firstActionPlayer = currentPlayerIndex;
				
				// A first actor with no chips skips the turn betting and goes straight to the
				// river.
				if (players[currentPlayerIndex].getChips() == 0) {
					showRiver();
				} else {
					startPlaying();	
				} 
				
			}
		}, defaultDelay);
	}
	
	/**
	 * Reveals the fifth board card and starts the last betting round; a first actor with no chips
	 * goes straight to showdown.
	 */
	private void showRiver() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					is = assetManager.open("cards/" + tableCards[4]);
					Bitmap bit = BitmapFactory.decodeStream(is);
					tableCard5.setImageBitmap(bit);			
					setPotChips();
					firstHand = true;
					isRiver = true;
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				setFirstPlayerOfStreet();
				
				resetFields();
				firstActionPlayer = currentPlayerIndex;
				
				if (players[currentPlayerIndex].getChips() == 0) {
					showPlayerCards();
				} else {
					startPlaying();
				}
			}
		}, defaultDelay);
	}
	
	/**
	 * Advances exactly one stage based on the street flags: flop, turn, river, then showdown.
	 */
	private void showTableCards(){
		if (!isFlop) {
			showFlop();
		} else if (!isTurn) {
			showTurn();
		} else if(!isRiver) {
			showRiver();
		} else {
			showPlayerCards();
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch runs the action first and then hides the controls. The action already leads,
		// through nextPlayer, to the next bot step being scheduled.
		switch (v.getId()) {
		case R.id.foldButton:
			// The fold button doubles as a check whenever the human's bet already equals the
			// previous seat's.
			if (players[beforePlayerIndex].getBetSize() == players[currentPlayerIndex].getBetSize()) {
				check();
				buttonsLinearLayout.setVisibility(View.INVISIBLE);
			} else {
				fold();
				buttonsLinearLayout.setVisibility(View.INVISIBLE);
			}			
			break;
		case R.id.callButton:
			call();
			buttonsLinearLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.raiseButton:
			// Same clamps as the slider listener, without the final cap at the maximum; raise(int)
			// caps the total at the stack itself.
			int raiseChipSize = seekBar.getProgress();
			
			if (raiseChipSize + smallBlind > seekBar.getMax()) {
				raiseChipSize = players[3].getChips() + players[3].getBetSize();
			}
			
			if(raiseChipSize <= players[beforePlayerIndex].getBetSize() + bigBlind){
				raiseChipSize = players[beforePlayerIndex].getBetSize() + bigBlind;
			}
			
			if (raiseChipSize < bigBlind) {
				raiseChipSize = bigBlind;
			}
			
			raise(raiseChipSize);
			buttonsLinearLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.betButton:
			int betChipSize = seekBar.getProgress();
			
			// A bet within smallBlind of the maximum becomes the whole stack; a value below the
			// previous bet is lifted to that bet plus one big blind, and the floor is one big
			// blind.
			if (betChipSize + smallBlind > seekBar.getMax()) {
				betChipSize = seekBar.getMax();
			}
			
			if (betChipSize < players[beforePlayerIndex].getBetSize()) {
				betChipSize = players[beforePlayerIndex].getBetSize() + bigBlind;
			}
			
			if (betChipSize < bigBlind) {
				betChipSize = bigBlind;
			}
			
			bet(betChipSize);
			buttonsLinearLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * A reset of the last action to CHECK lets the first actor on the new street open with a bet.
	 */
	private void resetFields() {
		// Bet labels and chip images are cleared for every seat, folded or not. Bet sizes, last
		// actions and name labels are reset only for seats still in.
		for (int i = 0; i < 4; i++) {
			if (players[i] != null) {
				layouts[i].setBackgroundResource(R.drawable.player_bg);
				players[i].setBetSize(0);
				players[i].setLastAction(Player.CHECK);
				playerNamesArray[i].setText(playerNames[i]);
			}
			
			betTextViews[i].setText("");
			chipsImageViews[i].setImageDrawable(null);
		}
	}
	
	/**
	 * Moves every active seat's bet into bankChips and zeroes it, so calling this twice in a row
	 * adds nothing more. Folded seats were already collected by fold.
	 */
	private void setPotChips(){
		for (int i = 0; i < 4; i++) {
			if (players[i] != null) {
				bankChips += players[i].getBetSize();
				players[i].setBetSize(0);
			}			
			
			potTextView.setText("$" + bankChips);
		}
	}
	
	/**
	 * The chip picture is chosen at random and does not depend on the bet size.
	 */
	private void setChipsImages() {
		int randomIndex = random.nextInt(4);	
		chipsImageViews[currentPlayerIndex].setImageResource(chipsStack[randomIndex]);
	}
	
	/**
	 * The pot is collected before the delay, so the final street's bets are included in the amount
	 * shown.
	 */
	private void showPlayerCards(){
		setPotChips();
		
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// One seven-card array is reused for every seat: slots 0 to 4 hold the board, and
				// slots 5 and 6 are overwritten with each active seat's hole cards before its Hand
				// is built.
				Card [] cards = new Card[7];
				Card card;
				String cardName;
								
				for (int j = 0; j < tableCards.length; j++) {
					cardName = tableCards[j];
					// Each Card string is the character after the dash followed by the first
					// character of the name; board names include the extension, but only those two
					// characters are read.
					card = new Card(cardName.substring(cardName.indexOf("-") + 1, cardName.indexOf("-") + 2) + cardName.substring(0, 1));
					cards[j] = card;
				}
				
				try {
					for (int i = 0; i < 4; i++) {
						if (players[i] != null) {
							is = assetManager.open("cards/" + players[i].getCard1() + ".png");
							Bitmap bit = BitmapFactory.decodeStream(is);
							is.close();
							cardImageViews[i][0].setImageBitmap(bit);
							String cardName1 = players[i].getCard1();
							String cardName2 = players[i].getCard2();
							
							card = new Card(cardName1.substring(cardName1.indexOf("-") + 1, cardName1.indexOf("-") + 2) + cardName1.substring(0, 1));
							Card card2 = new Card(cardName2.substring(cardName2.indexOf("-") + 1, cardName2.indexOf("-") + 2) + cardName2.substring(0, 1));
							cards[5] = card;
							cards[6] = card2;
							Hand hand = new Hand(cards);
							players[i].setHand(hand);
							is = assetManager.open("cards/" + players[i].getCard2() + ".png");
							bit = BitmapFactory.decodeStream(is);
							is.close();
							cardImageViews[i][1].setImageBitmap(bit);
						}						
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				String winPlayerName = "";
				String bestHand = "";
				int bestValue = 0;
				int winPlayerIndex = -1;
				
				// The winner is the active seat with the strictly highest HandEvaluator value. On
				// a tie, the lowest seat index found first keeps the win.
				for (int i = 0; i < 4; i++) {
					if (players[i] != null) {
						HandEvaluator he = new HandEvaluator(players[i].getHand());
						
						if(he.getValue() > bestValue) {
							bestValue = he.getValue();
							bestHand = he.getType().toString();
							winPlayerName = playerNames[i];
							winPlayerIndex = i;
						}						
					}
				}
				
				layouts[winPlayerIndex].setBackgroundResource(R.drawable.player_bg_selected);
				playerNamesArray[winPlayerIndex].setText("WIN");
				// The winner's shown stack is the pot plus its remaining chips.
				chipTextViews[winPlayerIndex].setText("$" + (bankChips + players[winPlayerIndex].getChips()));
				
				HandValueType.valueOf(bestHand);
				winTextView.setText(winPlayerName + " wins $" + bankChips + " with " + HandValueType.valueOf(bestHand).getDescription());

				// Seat 3's name comes from the play_you string, so its message uses "win" instead
				// of "wins".
				if (winPlayerIndex == 3) {
					winTextView.setText(winPlayerName + " win $" + bankChips + " with " + HandValueType.valueOf(bestHand).getDescription());
				}
				// Taps on the table are accepted again, so the next tap calls onTouch and deals a
				// new hand.
				mainLayout.setOnTouchListener(PlayActivity.this);
			}
		}, defaultDelay);
	}
	
	/**
	 * Resets the table views and hand state for a new deal; the players and board are dealt
	 * afterward by initializePlayers in onTouch.
	 */
	private void playNewHand() {
		potTextView.setText("$0");
		
		for (int i = 0; i < 4; i++) {				
			layouts[i].setBackgroundResource(R.drawable.player_bg);
			playerNamesArray[i].setText(playerNames[i]);
			// Only the labels are reset to $5000; the stacks themselves come from the new Player
			// objects that initializePlayers creates.
			chipTextViews[i].setText("$5000");
			betTextViews[i].setText("");
			chipsImageViews[i].setImageBitmap(null);
			dealerImageViews[i].setImageBitmap(null);
			blindTextViews[i].setText("");
			playerImageViews[i].setAlpha(255);
		}
		
		tableCard1.setImageResource(R.drawable.card_back);
		tableCard2.setImageResource(R.drawable.card_back);
		tableCard3.setImageResource(R.drawable.card_back);
		tableCard4.setImageResource(R.drawable.card_back);
		tableCard5.setImageResource(R.drawable.card_back);		
		assetManager = getAssets();
		
		try {
			cards = assetManager.list("cards");
		} catch (IOException e) {
			Log.e("PlayActivity", "IOException", e);
		}
		
		isFlop = false;
		isTurn = false;
		isRiver = false;
		isSmallBlind = true;
		isBigBlind = true;
		firstHand = true;
		bankChips = 0;
		playersCount = 4;
		winTextView.setText("");	
		// A fresh full deck, so cards removed during the last hand are available again.
		cardsArray = new ArrayList<String>(Arrays.asList(cards));
	}

	/**
	 * Runs only between hands, because the listener is set in showPlayerCards and cleared in
	 * startPlaying. Resetting must come before dealing, and dealing before positions and blind
	 * labels.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {			
		playNewHand();
			
		try {
			initializePlayers();
		} catch (IOException e) {
			Log.e("PlayActivity", "IOException", e);
		}
		
		// Moving the dealer to the old small blind seat passes the button one seat on each hand.
		dealerPlayerIndex = smallBlindPlayerIndex;
		initializePositions();
		
		callButton.setText(R.string.play_btn_call);
		raiseButton.setText(R.string.play_btn_raise);
		betButton.setText(R.string.play_btn_bet);
		
		blindTextViews[smallBlindPlayerIndex].setText(R.string.play_small_blind);
		blindTextViews[bigBlindPlayerIndex].setText(R.string.play_big_blind);
		startPlaying();
		// performClick lets accessibility services see the tap; returning true consumes the event.
		v.performClick();
		
		return true;
	}
}
