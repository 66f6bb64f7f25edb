/*
 * Runs a buy-order screen inside EntrustActivity. A six-character stock code, whether typed,
 * passed in the arguments or picked from the position list, triggers a quote request. The reply
 * fills in the name, the price limits, the maximum amount and a five-level order book. The plus
 * and minus buttons step the price by one cent inside the quoted limits, taps on order-book levels
 * copy their price, and the buy button checks the form before opening a confirmation dialog whose
 * closing reloads the quote. Both requests share one progress dialog and the activity's match id,
 * and each quote reply sets mStock, which the buttons read.
 */
package com.galnodex.android.stock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.EntrustActivity;
import com.galnodex.android.stock.adapter.PositionAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.ConfirmEntrust;
import com.galnodex.android.stock.module.api.Position;
import com.galnodex.android.stock.module.api.PositionList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.Stock;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.ConfirmEntrustDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyFragment extends BaseFragment {
    /**
     * A distance in pixels, since it is compared with differences of MotionEvent.getX; a finger
     * that lifts more than 50 pixels left or right of where it went down counts as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 50;
    private EditText mEditStockCode;
    private TextView mTxtStockName;
    private EditText mEditBuyPrice;
    private TextView mTxtUpPrice;
    private TextView mTxtDownPrice;
    private EditText mEditBuyAmount;
    private TextView mTxtMaxAmount;
    /**
     * The five-slot view arrays are filled by index from the matching resource id arrays below,
     * and slot i on each side is order-book level i, so all of them must keep the same length and
     * order.
     */
    private LinearLayout[] mLayoutSell = new LinearLayout[5];
    private LinearLayout[] mLayoutBuy = new LinearLayout[5];
    private TextView[] mTxtSellPrice = new TextView[5];
    private TextView[] mTxtSellAmount = new TextView[5];
    private TextView[] mTxtBuyPrice = new TextView[5];
    private TextView[] mTxtBuyAmount = new TextView[5];
    private Button mBtnBuyPlus;
    private Button mBtnBuyMinus;
    private Button mBtnBuy;
    private RelativeLayout mHead;
    private ListView mListView;
    private int mSellPriceResId[] = {R.id.txt_sell_price1, R.id.txt_sell_price2,
            R.id.txt_sell_price3, R.id.txt_sell_price4, R.id.txt_sell_price5};
    private int mSellAmountResId[] = {R.id.txt_sell_amount1, R.id.txt_sell_amount2,
            R.id.txt_sell_amount3, R.id.txt_sell_amount4, R.id.txt_sell_amount5};
    private int mBuyPriceResId[] = {R.id.txt_buy_price1, R.id.txt_buy_price2,
            R.id.txt_buy_price3, R.id.txt_buy_price4, R.id.txt_buy_price5};
    private int mBuyAmountResId[] = {R.id.txt_buy_amount1, R.id.txt_buy_amount2,
            R.id.txt_buy_amount3, R.id.txt_buy_amount4, R.id.txt_buy_amount5};
    /**
     * The level click handler finds the tapped level by comparing the view id with these entries,
     * so each entry must be the id of the layout stored at the same index of mLayoutSell or
     * mLayoutBuy.
     */
    private int mLayoutSellResId[] = {R.id.layout_sell1, R.id.layout_sell2, R.id.layout_sell3, R.id.layout_sell4, R.id.layout_sell5};
    private int mLayoutBuyResId[] = {R.id.layout_buy1, R.id.layout_buy2, R.id.layout_buy3, R.id.layout_buy4, R.id.layout_buy5};
    private PositionAdapter mPositionAdapter;
    /**
     * Cleared and refilled on each position reply rather than reassigned, and the adapter is built
     * on this same list object.
     */
    private List<Position> mPositionList = new ArrayList<Position>();
    /**
     * Holds the last quote reply. It is set to null when a quote request fails, after which the
     * step buttons and order-book taps do nothing and the buy button refuses the order.
     */
    private Stock mStock;
    /**
     * Shown before each request and hidden in that request's callback.
     */
    private Dialog mProgressDialog;
    /**
     * Shared by both touch listener instances, so a press that goes down on the header and comes
     * up on the list is still measured as one gesture.
     */
    private int mStartX;
    private int mEndX;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment and reused by both the position request and the quote request.
        mProgressDialog = AppUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, container, false);
        // Starts as a new Stock rather than null, so before the first reply the null checks in the
        // buttons pass and the buy button relies on its stock-name check.
        mStock = new Stock();

        // EditText
        mEditStockCode = (EditText) view.findViewById(R.id.edit_stock_code);
        // The watcher is attached before the argument code is written, so a six-character code
        // passed in the arguments starts a quote request while the view is still being built.
        mEditStockCode.addTextChangedListener(mEditStockCodeTextWatcher);
        // getArguments is read without a null check, so the fragment must be created with an
        // arguments bundle; a missing or empty "stockCode" just leaves the field blank.
        Bundle bundle = getArguments();
        if(bundle.getString("stockCode") != null && !bundle.getString("stockCode").equals("")) {
            mEditStockCode.setText(bundle.getString("stockCode"));
        }

        // TextView
        mTxtStockName = (TextView) view.findViewById(R.id.txt_stock_name);

        mEditBuyPrice = (EditText) view.findViewById(R.id.edit_buy_price);
        mTxtUpPrice = (TextView) view.findViewById(R.id.txt_up_price);
        mTxtDownPrice = (TextView) view.findViewById(R.id.txt_down_price);

        mEditBuyAmount = (EditText) view.findViewById(R.id.edit_buy_amount);
        mTxtMaxAmount = (TextView) view.findViewById(R.id.txt_max_amount);

        // Looks up the views of all five levels on both sides. Every level layout gets the same
        // click listener, which tells the levels apart by view id.
        for (int i = 0; i < 5; i++) {
            // price(sell/buy), amount(sell/buy)
            mTxtSellPrice[i] = (TextView) view.findViewById(mSellPriceResId[i]);
            mTxtSellAmount[i] = (TextView) view.findViewById(mSellAmountResId[i]);
            mTxtBuyPrice[i] = (TextView) view.findViewById(mBuyPriceResId[i]);
            mTxtBuyAmount[i] = (TextView) view.findViewById(mBuyAmountResId[i]);

            mLayoutSell[i] = (LinearLayout) view.findViewById(mLayoutSellResId[i]);
            mLayoutSell[i].setOnClickListener(mLayoutRankOnClickListener);

            mLayoutBuy[i] = (LinearLayout) view.findViewById(mLayoutBuyResId[i]);
            mLayoutBuy[i].setOnClickListener(mLayoutRankOnClickListener);
        }

        // Button
        mBtnBuyPlus = (Button) view.findViewById(R.id.btn_buy_plus);
        mBtnBuyMinus = (Button) view.findViewById(R.id.btn_buy_minus);
        mBtnBuyPlus.setOnClickListener(mBtnBuyPlusOnClickListener);
        mBtnBuyMinus.setOnClickListener(mBtnBuyMinusOnClickListener);

        mBtnBuy = (Button) view.findViewById(R.id.btn_buy);
        mBtnBuy.setOnClickListener(mBtnBuyOnClickListener);

        // ListView
        mHead = (RelativeLayout) view.findViewById(R.id.head);
        // Making the header clickable lets it keep receiving the events after the down event of a
        // touch, so its touch listener also sees the up event.
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The header and the list each get their own listener instance, but both forward events to
        // the header's scroll view.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchListener());

        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnTouchListener(new ListViewAndHeadViewTouchListener());
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The adapter also receives the header, whose horizontal scroll view the touch listeners
        // drive.
        mPositionAdapter = new PositionAdapter(getActivity(), mPositionList, mHead);
        mListView.setAdapter(mPositionAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager makes a new page visible before adding it; it loads once resumed.
        if (getUserVisibleHint()) {
            getMyPosition();
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog lives as long as the fragment, so it is closed here even if a request
        // has not yet answered.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // Passes the touch point and the three editable fields to AppUtils.checkNeedHideSoftInput;
        // this fragment does not consume the event.
        List<View> viewList = new ArrayList<>();
        viewList.add(mEditStockCode);
        viewList.add(mEditBuyPrice);
        viewList.add(mEditBuyAmount);
        AppUtils.checkNeedHideSoftInput(getActivity(), (int) event.getX(), (int) event.getY(), viewList);
    }

    /**
     * Puts every quote field back to its placeholder text and every order-book price and amount
     * back to dark grey. mStock is left as it is, so the buy button still judges the last reply.
     */
    private void initStockView() {
        mTxtStockName.setText("");
        mEditBuyPrice.setText("");
        mTxtUpPrice.setText(getActivity().getString(R.string.default_price));
        mTxtDownPrice.setText(getActivity().getString(R.string.default_price));
        mEditBuyAmount.setText("");
        mTxtMaxAmount.setText(getActivity().getString(R.string.can_buy_amount_desc));
        for (int i = 0; i < 5; i++) {
            mTxtSellPrice[i].setText(getActivity().getString(R.string.default_price));
            mTxtSellPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
            mTxtSellAmount[i].setText(getActivity().getString(R.string.default_price));
            mTxtSellAmount[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
            mTxtBuyPrice[i].setText(getActivity().getString(R.string.default_price));
            mTxtBuyPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
            mTxtBuyAmount[i].setText(getActivity().getString(R.string.default_price));
            mTxtBuyAmount[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pairs with onResume: whichever comes second, becoming visible or being resumed, is the
        // step that loads the positions.
        if (isVisibleToUser && isResumed()) {
            getMyPosition();
        }
    }

    /**
     * Sends the activity's current match id under "stockMatchId"; the reply replaces the list and
     * writes a new match id back to the activity.
     */
    private void getMyPosition() {
        EntrustActivity entrustActivity = (EntrustActivity) getActivity();
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("stockMatchId", entrustActivity.getMatchId());

        mProgressDialog.show();
        GalnoDexApplication.getUserManager().getMyPosition(datas, mOnGetMyPositionFinishedListener);
    }

    private UserManager.OnGetMyPositionFinishedListener mOnGetMyPositionFinishedListener = new UserManager.OnGetMyPositionFinishedListener() {
        @Override
        public void OnGetMyPositionFinished(Response response, PositionList positionList) {
            // A reply that comes after the user has left the screen is dropped.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccess()) {
                mPositionList.clear();
                mPositionList.addAll(positionList.getPositionList());
                EntrustActivity entrustActivity = (EntrustActivity) getActivity();
                // The reply's id becomes the activity's match id, so later quote requests and
                // confirmations use it; an id of 42 is stored as the string "42".
                entrustActivity.setMatchId(positionList.getId() + "");
                if (mPositionAdapter != null) {
                    mPositionAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the previous list stays on screen and AppUtils reports the error.
                AppUtils.handleErrorResponse(getActivity(), response);
            }
            mProgressDialog.hide();
        }
    };

    /**
     * Sends the match id together with the code; the reply arrives in
     * mOnGetBuyStockFinishedListener.
     */
    private void getBuyStock(String stockCode) {
        EntrustActivity entrustActivity = (EntrustActivity) getActivity();
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("stockMatchId", entrustActivity.getMatchId());
        datas.put("stockCode", stockCode);

        mProgressDialog.show();
        GalnoDexApplication.getUserManager().getBuyStock(datas, mOnGetBuyStockFinishedListener);
    }

    private UserManager.OnGetBuyStockFinishedListener mOnGetBuyStockFinishedListener = new UserManager.OnGetBuyStockFinishedListener() {
        @Override
        public void OnGetBuyStockFinished(Response response, Stock stock) {
            // A reply that comes after the user has left the screen is dropped.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccess()) {
                // Kept even for a halted stock, so the buy button can report the halt instead of
                // an unknown code.
                mStock = stock;
                if (!stock.isStop()) {
                    mTxtStockName.setText(stock.getStockName());
                    // The price starts at the last price in two decimals and the amount at the
                    // full maximum, so an untouched form asks for as many shares as the reply
                    // allows.
                    mEditBuyPrice.setText(DataUtils.convertTwoDecimal(stock.getLastPrice()));
                    mTxtDownPrice.setText(Html.fromHtml(getActivity().getString(R.string.down_price, DataUtils.convertTwoDecimal(stock.getDownPrice()))));
                    mTxtUpPrice.setText(Html.fromHtml(getActivity().getString(R.string.up_price, DataUtils.convertTwoDecimal(stock.getUpPrice()))));
                    mEditBuyAmount.setText(Long.toString(stock.getMaxAmount()));
                    mTxtMaxAmount.setText(getActivity().getString(R.string.can_buy,
                            DataUtils.convertNumberFormat(stock.getMaxAmount())));

                    // All four arrays are read at indexes 0 to 4, so the reply must carry at least
                    // five levels on each side.
                    double[] sellPrice = stock.getSellPrice();
                    long[] sellAmount = stock.getSellAmount();
                    double[] buyPrice = stock.getBuyPrice();
                    long[] buyAmount = stock.getBuyAmount();

                    for (int i = 0; i < 5; i++) {
                        // Each price is coloured against the previous close: above it red, equal
                        // dark grey, below green. With a close of 10.00, an ask of 10.05 turns red
                        // and a bid of 9.98 turns green.
                        if (1 == DataUtils.compareDouble(sellPrice[i], stock.getClosePrice())) {
                            mTxtSellPrice[i].setTextColor(getActivity().getResources().getColor(R.color.red));
                        } else if (0 == DataUtils.compareDouble(sellPrice[i], stock.getClosePrice())) {
                            mTxtSellPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                        } else if (-1 == DataUtils.compareDouble(sellPrice[i], stock.getClosePrice())) {
                            mTxtSellPrice[i].setTextColor(getActivity().getResources().getColor(R.color.green));
                        }

                        if (1 == DataUtils.compareDouble(buyPrice[i], stock.getClosePrice())) {
                            mTxtBuyPrice[i].setTextColor(getActivity().getResources().getColor(R.color.red));
                        } else if (0 == DataUtils.compareDouble(buyPrice[i], stock.getClosePrice())) {
                            mTxtBuyPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                        } else if (-1 == DataUtils.compareDouble(buyPrice[i], stock.getClosePrice())) {
                            mTxtBuyPrice[i].setTextColor(getActivity().getResources().getColor(R.color.green));
                        }

                        // A level whose price and amount are both zero is empty and shows
                        // placeholders. Its grey overrides the colour set above, which for a price
                        // of 0 under any positive close would be green, so this step must stay
                        // after the colouring.
                        if (DataUtils.compareDouble(sellPrice[i], 0) == 0 && 0 == sellAmount[i]) {
                            mTxtSellAmount[i].setText(getActivity().getString(R.string.default_price));
                            mTxtSellPrice[i].setText(getActivity().getString(R.string.default_price));
                            mTxtSellPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                        } else {
                            mTxtSellAmount[i].setText(Long.toString(sellAmount[i]));
                            mTxtSellPrice[i].setText(DataUtils.convertTwoDecimal(sellPrice[i]));
                        }

                        if (DataUtils.compareDouble(buyPrice[i], 0) == 0 && 0 == buyAmount[i]) {
                            mTxtBuyAmount[i].setText(getActivity().getString(R.string.default_price));
                            mTxtBuyPrice[i].setText(getActivity().getString(R.string.default_price));
                            mTxtBuyPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                        } else {
                            mTxtBuyAmount[i].setText(Long.toString(buyAmount[i]));
                            mTxtBuyPrice[i].setText(DataUtils.convertTwoDecimal(buyPrice[i]));
                        }
                    }
                } else {
                    // A halted stock blanks the whole form, while mStock keeps the halted reply.
                    initStockView();
                }
            } else {
                // Cleared so the step buttons, the order-book taps and the buy button stop using
                // the old quote; the text fields keep whatever they showed before.
                mStock = null;
                AppUtils.handleErrorResponse(getActivity(), response);
            }

            mProgressDialog.hide();
        }
    };

    private TextWatcher mEditStockCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including text set by setBuyStock. Only a code of exactly six
            // characters asks for a quote: "60051" sends nothing, "600519" sends a request, and a
            // seventh character sends nothing and leaves the old quote in place. Clearing the
            // field resets the view.
            String stockCode = mEditStockCode.getText().toString().trim();
            if (TextUtils.isEmpty(stockCode)) {
                initStockView();
            } else {
                if (stockCode.length() == 6) {
                    getBuyStock(stockCode);
                }
            }
        }
    };

    private View.OnClickListener mBtnBuyPlusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mStock != null) {
                String buyPrice = mEditBuyPrice.getText().toString().trim();
                // The one-cent step is applied in BigDecimal to the entered text. For example,
                // "10.07" plus 0.01 gives exactly 10.08 before it becomes a double. An empty field,
                // or one holding no number such as ".", starts from 0, so one press gives 0.01.
                BigDecimal diffPriceDec = new BigDecimal("0.01");
                BigDecimal buyPriceDec;
                if (!DataUtils.isDouble(buyPrice)) {
                    buyPriceDec = new BigDecimal("0");
                } else {
                    buyPriceDec = new BigDecimal(buyPrice);
                }

                BigDecimal plusPriceDec = buyPriceDec.add(diffPriceDec);
                double plusPrice = plusPriceDec.doubleValue();
                // The sum is capped at the quoted up price. With an up price of 11.00 and "11.00"
                // entered, 11.01 is cut to 11.0 and shown as "11.0", since Double.toString writes
                // the double's shortest form rather than two decimals.
                if (plusPrice > mStock.getUpPrice()) {
                    plusPrice = mStock.getUpPrice();
                }

                String plusPriceStr = Double.toString(plusPrice);
                mEditBuyPrice.setText(plusPriceStr);
                // Moves the cursor to the end of the new text so a further typed digit goes after
                // it.
                mEditBuyPrice.setSelection(plusPriceStr.length());
            }
        }
    };

    private View.OnClickListener mBtnBuyMinusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mStock != null) {
                String buyPrice = mEditBuyPrice.getText().toString().trim();
                // Mirrors the plus button, with a floor at the down price. An empty field gives 0
                // minus 0.01, which is -0.01, so the field jumps straight to the down price; with
                // a down price of 9.00 and "9.00" entered, 8.99 becomes "9.0".
                BigDecimal diffPriceDec = new BigDecimal("0.01");
                BigDecimal buyPriceDec;
                if (!DataUtils.isDouble(buyPrice)) {
                    buyPriceDec = new BigDecimal("0");
                } else {
                    buyPriceDec = new BigDecimal(buyPrice);
                }

                BigDecimal minusPriceDec = buyPriceDec.subtract(diffPriceDec);
                double minusPrice = minusPriceDec.doubleValue();
                if (minusPrice < mStock.getDownPrice()) {
                    minusPrice = mStock.getDownPrice();
                }

                String minusPriceStr = Double.toString(minusPrice);
                mEditBuyPrice.setText(minusPriceStr);
                mEditBuyPrice.setSelection(minusPriceStr.length());
            }
        }
    };

    private View.OnClickListener mBtnBuyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EntrustActivity entrustActivity = (EntrustActivity) getActivity();
            String stockCode = mEditStockCode.getText().toString().trim();
            // The checks run in order: a six-character code with a quoted name, a stock that is
            // not halted, a price within the limits, a positive amount, and an amount no larger
            // than the quoted maximum. The first check that fails shows its toast and stops the
            // order.
            if (TextUtils.isEmpty(stockCode) || stockCode.length() != 6 || mStock == null || TextUtils.isEmpty(mStock.getStockName())) {
                AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_stock_code));
            } else {
                if (mStock.isStop()) {
                    AppUtils.showToast(getActivity(), getActivity().getString(R.string.stop_stock));
                } else {
                    String buyPrice = mEditBuyPrice.getText().toString().trim();
                    // Both bounds are inclusive, so a price equal to the down or up limit is
                    // accepted. Text that holds no number, such as ".", is refused too.
                    if (!DataUtils.isDouble(buyPrice) || Double.parseDouble(buyPrice) < mStock.getDownPrice() ||
                            Double.parseDouble(buyPrice) > mStock.getUpPrice()) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_entrust_price));
                    } else {
                        String buyAmount = mEditBuyAmount.getText().toString().trim();
                        if (TextUtils.isEmpty(buyAmount) || Long.parseLong(buyAmount) <= 0) {
                            AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_entrust_amount));
                        } else {
                            long entrustAmount = Long.parseLong(buyAmount);
                            // Compared with the maximum from the last quote, not a fresh one; the
                            // dismiss listener reloads the quote after each dialog.
                            if (entrustAmount > mStock.getMaxAmount()) {
                                AppUtils.showToast(getActivity(), getActivity().getString(R.string.no_enough_asset));
                            } else {
                                ConfirmEntrust confirmEntrust = new ConfirmEntrust();
                                confirmEntrust.setMatchId(entrustActivity.getMatchId());
                                confirmEntrust.setStockCode(stockCode);
                                confirmEntrust.setStockName(mStock.getStockName());
                                confirmEntrust.setExchangeType(mStock.getExchangeType());
                                confirmEntrust.setEntrustBS("buy");
                                // The price and amount go to the confirmation exactly as typed,
                                // for example "10.08" and "500", not in their parsed form.
                                confirmEntrust.setStockPrice(buyPrice);
                                confirmEntrust.setTransAmount(buyAmount);
                                ConfirmEntrustDialog dialog = new ConfirmEntrustDialog(getActivity(), confirmEntrust);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                                // The listener is attached after show, and it is what refreshes
                                // the quote once the dialog closes.
                                dialog.setOnDismissListener(mOnDismissListener);
                            }
                        }
                    }
                }
            }
        }
    };

    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Reloads for any non-empty code, without the six-character check the watcher uses, so
            // the limits and maximum amount shown after a confirmation come from a new reply.
            String stockCode = mEditStockCode.getText().toString().trim();
            if (!TextUtils.isEmpty(stockCode)) {
                getBuyStock(stockCode);
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Writing the position's code into the field leaves it to the text watcher to decide
            // whether to request a quote.
            Position pos = mPositionList.get(position);
            setBuyStock(pos.getStockCode());
        }
    };

    private View.OnClickListener mLayoutRankOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Prices come from the last reply, so taps do nothing until a quote has loaded.
            if (mStock == null) {
                return;
            }

            double[] sellPrice = mStock.getSellPrice();
            double[] buyPrice = mStock.getBuyPrice();
            if (sellPrice == null || buyPrice == null) {
                return;
            }

            // Both loops set every level on both sides to white except the tapped one, so at most
            // one level stays highlighted. The tapped level is shaded and its price copied in two
            // decimals only when that price is not zero; for an empty level the background and the
            // price field are left as they were.
            for (int i = 0; i < 5; i++) {
                if (v.getId() != mLayoutSellResId[i]) {
                    mLayoutSell[i].setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    if (0 != DataUtils.compareDouble(sellPrice[i], 0.f)) {
                        mLayoutSell[i].setBackgroundColor(getResources().getColor(R.color.white_gray));
                        mEditBuyPrice.setText(DataUtils.convertTwoDecimal(sellPrice[i]));
                    }
                }
            }

            for (int i = 0; i < 5; i++) {
                if (v.getId() != mLayoutBuyResId[i]) {
                    mLayoutBuy[i].setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    if (0 != DataUtils.compareDouble(buyPrice[i], 0.f)) {
                        mLayoutBuy[i].setBackgroundColor(getResources().getColor(R.color.white_gray));
                        mEditBuyPrice.setText(DataUtils.convertTwoDecimal(buyPrice[i]));
                    }
                }
            }
        }
    };

    /**
     * Lets other code fill in the code; it needs the view to be built, since it writes to
     * mEditStockCode.
     */
    public void setBuyStock(String stockCode) {
        mEditStockCode.setText(stockCode);
    }

    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch is also passed to the header's horizontal scroll view, so the header
            // follows the same gesture.
            HorizontalScrollView headScrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.horizontalScrollView1);
            headScrollView.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    mEndX = (int) event.getX();
                    // With a press at x 100 and a release at x 170, deltaX is 70, above the 50
                    // threshold, so the up event is consumed.
                    int deltaX = mEndX - mStartX;
                    // consume horizontal swipes so they don't trigger item clicks
                    if (Math.abs(deltaX) > SWIPE_THRESHOLD) {
                        return true;
                    }
                    break;
            }
            // Other events and short moves return false, so the list and the header still handle
            // them, including item clicks.
            return false;
        }
    }
}
