/*
 * Runs a sell-order screen inside EntrustActivity. A six-digit stock code comes from typing, from
 * the fragment arguments or from a tap on a holding row, and it is fed through the code field's
 * watcher into a quote request to UserManager. The reply fills the price, the limit prices, the
 * sellable amount and a five-level book on each side, and it is kept in mStock. The plus and minus
 * buttons, the level taps and the sell button all read mStock. The sell button validates the
 * inputs and opens ConfirmEntrustDialog, and closing that dialog requests the quote again. Both
 * requests send the activity's match id, and the holdings reply writes a new one back.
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

/**
 * Views are bound in onInitView. Every listener below assumes that binding has already happened.
 */
public class SellFragment extends BaseFragment {
    /**
     * Created in onCreate and shown before each request. Each reply listener hides it; only
     * onDestroy dismisses it.
     */
    private Dialog mProgressDialog;

    // 当前股票信息
    private Stock mStock;

    private EditText mEditStockCode;
    private TextView mTxtStockName;
    private EditText mEditSellPrice;
    private Button mBtnSellPlus;
    private Button mBtnSellMinus;
    private TextView mTxtUpPrice;
    private TextView mTxtDownPrice;

    /**
     * Index i holds level i+1, following the order of the matching ResId arrays. It lines up with
     * index i of the Stock price and amount arrays.
     */
    private TextView[] mTxtSellPrice = new TextView[5];
    private TextView[] mTxtSellAmount = new TextView[5];
    private TextView[] mTxtBuyPrice = new TextView[5];
    private TextView[] mTxtBuyAmount = new TextView[5];
    private EditText mEditSellAmount;
    private TextView mTxtMaxAmount;
    private Button mBtnSell;
    private ListView mListView;

    /**
     * The level rows that take taps. They are filled from mLayoutSellResId and mLayoutBuyResId.
     */
    private LinearLayout[] mLayoutSell = new LinearLayout[5];
    private LinearLayout[] mLayoutBuy = new LinearLayout[5];

    private int[] mSellPriceResId = {R.id.txt_sell_price1, R.id.txt_sell_price2, R.id.txt_sell_price3,
        R.id.txt_sell_price4, R.id.txt_sell_price5};

    private int[] mSellAmountResId = {R.id.txt_sell_amount1, R.id.txt_sell_amount2, R.id.txt_sell_amount3,
        R.id.txt_sell_amount4, R.id.txt_sell_amount5};

    private int[] mBuyPriceResId = {R.id.txt_buy_price1, R.id.txt_buy_price2, R.id.txt_buy_price3,
        R.id.txt_buy_price4, R.id.txt_buy_price5};

    private int[] mBuyAmountResId = {R.id.txt_buy_amount1, R.id.txt_buy_amount2, R.id.txt_buy_amount3,
        R.id.txt_buy_amount4, R.id.txt_buy_amount5};

    /**
     * Used both to find the rows and, in mLayoutRankOnClickListener, to tell which row was tapped
     * by comparing view ids.
     */
    private int[] mLayoutSellResId = {R.id.layout_sell1, R.id.layout_sell2, R.id.layout_sell3, R.id.layout_sell4,
        R.id.layout_sell5};

    private int[] mLayoutBuyResId = {R.id.layout_buy1, R.id.layout_buy2, R.id.layout_buy3, R.id.layout_buy4,
    R.id.layout_buy5};

    /**
     * PositionAdapter gets this same list instance. The reply listener therefore changes it in
     * place and notifies the adapter, and the reference must never be replaced.
     */
    private List<Position> mPositionList;
    private PositionAdapter mPositionAdapter;
    private RelativeLayout mHead;

    /**
     * Both touch listener instances, for the head and for the list, share these fields. A press on
     * one view is measured against a release on the other.
     */
    private int mStartX;
    private int mEndX;
    /**
     * Horizontal distance in pixels between press and release. Beyond it, the release is consumed
     * as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 50;

    {
        // The initializer runs before any lifecycle call, so the list already exists when
        // onInitView hands it to the adapter.
        mPositionList = new ArrayList<Position>();
    }

    /**
     * Receives the holdings reply. It rebuilds the shared list, stores the returned match id on
     * the activity and refreshes the rows.
     */
    private UserManager.OnGetMyPositionFinishedListener mOnGetMyPositionFinishedListener = new UserManager
        .OnGetMyPositionFinishedListener() {
        @Override
        public void OnGetMyPositionFinished(Response response, PositionList positionList) {
            // A reply that comes after the user has left the screen is dropped.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccess()) {
                mPositionList.clear();
                mPositionList.addAll(positionList.getPositionList());

                // 去掉可用为0的数据
                for (int i = mPositionList.size() - 1; i >= 0; i--) {
                    // Removing by index while walking backwards keeps the indices of the rows not
                    // yet visited valid. Walking forwards would skip the row after each removal,
                    // for example the second of two adjacent zero rows.
                    if (mPositionList.get(i).getEnableAmount() == 0) {
                        mPositionList.remove(i);
                    }
                }
                
                // Later getSellStock calls and the ConfirmEntrust built by the sell button send
                // this id.
                EntrustActivity activity = (EntrustActivity) getActivity();
                activity.setMatchId("" + positionList.getId());

                // The adapter comes from onInitView. Notifying it redraws the rows from the shared
                // list, which was just changed.
                if (mPositionAdapter != null) {
                    mPositionAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.handleErrorResponse(getActivity(), response);
            }
            mProgressDialog.hide();
        }
    };

    /**
     * Receives a quote reply. On success it stores the quote and, unless the stock is suspended,
     * fills every quote view.
     */
    private UserManager.OnGetSellStockFinishedListener mOnGetSellStockFinishedListener = new UserManager
        .OnGetSellStockFinishedListener() {
        @Override
        public void OnGetSellStockFinished(Response response, Stock stock) {
            // A reply that comes after the user has left the screen is dropped.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccess()) {
                // Stored even for a suspended stock. This lets the sell button report the
                // suspension instead of a code error.
                mStock = stock;
                
                if (stock.isStop()) {
                    // Clears the views back to placeholders. mStock still holds the suspended
                    // quote.
                    initStockView();
                } else {
                    mTxtStockName.setText(stock.getStockName());
                    // The price field starts at the last price and the amount field starts at the
                    // whole sellable amount.
                    mEditSellPrice.setText(DataUtils.convertTwoDecimal(stock.getLastPrice()));

                    mTxtDownPrice.setText(Html.fromHtml(getActivity().getString(R.string.down_price,
                                DataUtils.convertTwoDecimal(stock.getDownPrice()))));
                    mTxtUpPrice.setText(Html.fromHtml(getActivity().getString(R.string.up_price,
                                DataUtils.convertTwoDecimal(stock.getUpPrice()))));
                    mEditSellAmount.setText(Long.toString(stock.getMaxAmount()));

                    mTxtMaxAmount.setText(getActivity().getString(R.string.can_sell,
                                DataUtils.convertNumberFormat(stock.getMaxAmount())));

                    double[] sellPrice = stock.getSellPrice();
                    long[] sellAmount = stock.getSellAmount();
                    double[] buyPrice = stock.getBuyPrice();
                    long[] buyAmount = stock.getBuyAmount();

                    // Reads indices 0 to 4 of the four quote arrays, matching the five bound views
                    // on each side.
                    for (int i = 0; i < 5; i++) {
                        // Colors each level price against the close price: red when higher, dark
                        // gray when equal, green when lower. These are the 1, 0 and -1 results of
                        // compareDouble.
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

                        // A level whose price and amount are both zero shows the placeholder. It
                        // runs after the coloring above, so an empty level ends up dark gray
                        // whatever color it was given.
                        if (0 == DataUtils.compareDouble(sellPrice[i], 0) && sellAmount[i] == 0) {
                            mTxtSellAmount[i].setText(getActivity().getString(R.string.default_price));
                            mTxtSellPrice[i].setText(getActivity().getString(R.string.default_price));
                            mTxtSellPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                        } else {
                            mTxtSellAmount[i].setText(Long.toString(sellAmount[i]));
                            mTxtSellPrice[i].setText(DataUtils.convertTwoDecimal(sellPrice[i]));
                        }

                        if (0 == DataUtils.compareDouble(buyPrice[i], 0) && buyAmount[i] == 0) {
                            mTxtBuyAmount[i].setText(getActivity().getString(R.string.default_price));
                            mTxtBuyPrice[i].setText(getActivity().getString(R.string.default_price));
                            mTxtBuyPrice[i].setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
                        } else {
                            mTxtBuyAmount[i].setText(Long.toString(buyAmount[i]));
                            mTxtBuyPrice[i].setText(DataUtils.convertTwoDecimal(buyPrice[i]));
                        }
                    }
                }
                
            } else {
                // Clearing mStock makes the plus, minus and level taps do nothing and makes the
                // sell button report a code error.
                mStock = null;
                AppUtils.handleErrorResponse(getActivity(), response);
            }

            mProgressDialog.hide();
        }
    };

    /**
     * Requests a quote only when the trimmed code has exactly six characters. An empty field
     * clears the views, and any other length leaves the last quote on screen.
     */
    private TextWatcher mEditStockCodeTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String stockCode = mEditStockCode.getText().toString().trim();
            if (TextUtils.isEmpty(stockCode)) {
                initStockView();
            } else if (stockCode.length() == 6) {
                // 查询股票信息
                getSellStock(stockCode);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private View.OnClickListener mBtnSellPlusOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mStock != null) {
                String sellPrice = mEditSellPrice.getText().toString().trim();
                // BigDecimal built from the text keeps the step exact. For example, "10.25" plus
                // "0.01" gives 10.26 rather than a binary rounding like 10.259999. An empty field,
                // or one holding no number such as ".", counts as 0, so the first tap gives 0.01.
                BigDecimal diffPriceDec = new BigDecimal("0.01");
                BigDecimal sellPriceDec;

                if (!DataUtils.isDouble(sellPrice)) {
                    sellPriceDec = new BigDecimal("0");
                } else {
                    sellPriceDec = new BigDecimal(sellPrice);
                }

                 BigDecimal plusPriceDec = sellPriceDec.add(diffPriceDec);
                 double plusPrice = plusPriceDec.doubleValue();

                // The price is capped at the limit-up price. With the limit-up price at 11.00,
                // "10.995" becomes 11.005 and is cut to 11.0.
                if (plusPrice > mStock.getUpPrice()) {
                    plusPrice = mStock.getUpPrice();
                }

                // Double.toString drops trailing zeros, so the field shows "11.0" rather than
                // "11.00".
                String plusPriceStr = Double.toString(plusPrice);
                mEditSellPrice.setText(plusPriceStr);
                // Moves the cursor to the end of the new text.
                mEditSellPrice.setSelection(plusPriceStr.length());
            }
        }
    };

    /**
     * Mirrors the plus button, stepping down 0.01 and clamping at the limit-down price. An empty
     * field gives -0.01, which is raised to that price. With the limit-down price at 9.00 the
     * field becomes "9.0".
     */
    private View.OnClickListener mBtnSellMinusOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mStock != null) {
                String sellPrice = mEditSellPrice.getText().toString().trim();
                BigDecimal diffPriceDec = new BigDecimal("0.01");
                BigDecimal sellPriceDec;

                if (!DataUtils.isDouble(sellPrice)) {
                    sellPriceDec = new BigDecimal("0");
                } else {
                    sellPriceDec = new BigDecimal(sellPrice);
                }

                BigDecimal minusPriceDec = sellPriceDec.subtract(diffPriceDec);
                double minusPrice = minusPriceDec.doubleValue();

                if (minusPrice < mStock.getDownPrice()) {
                    minusPrice = mStock.getDownPrice();
                }

                String minusPriceStr = Double.toString(minusPrice);
                mEditSellPrice.setText(minusPriceStr);
                mEditSellPrice.setSelection(minusPriceStr.length());
            }
        }

    };

    private View.OnClickListener mBtnSellOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EntrustActivity activity = (EntrustActivity) getActivity();

            // The checks run in order and stop at the first failure, each with its own toast. The
            // order is: a six-digit code with a loaded quote that has a name, not suspended, a
            // price within the limits, then an amount above zero and not above the sellable
            // amount.
            String stockCode = mEditStockCode.getText().toString().trim();

            // 证券代码6位数
            if (TextUtils.isEmpty(stockCode) || stockCode.length() != 6 || mStock == null || TextUtils.isEmpty(mStock.getStockName())) {
                AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_stock_code));
            } 
            // 停牌
            else if (mStock.isStop()) {
                AppUtils.showToast(getActivity(), getActivity().getString(R.string.stop_stock));
            }
            // 价格
            else {
                // Both limits are inclusive. With limits of 9.00 and 11.00, "11.00" passes and
                // "11.01" is refused.
                String sellPrice = mEditSellPrice.getText().toString().trim();
                // 价格范围
                // Text that holds no number, such as ".", is refused too.
                if (!DataUtils.isDouble(sellPrice) || (Double.parseDouble(sellPrice) < mStock.getDownPrice())
                    || (Double.parseDouble(sellPrice) > mStock.getUpPrice())) {
                    AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_entrust_price));
                } 
                // 卖出数量
                else {
                    // An amount equal to the sellable amount passes. One more share is refused
                    // with the not-enough toast.
                    String sellAmount = mEditSellAmount.getText().toString().trim();
                    if (TextUtils.isEmpty(sellAmount) || Long.parseLong(sellAmount) <= 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_entrust_amount));
                    } else {
                        if (Long.parseLong(sellAmount) > mStock.getMaxAmount()) {
                            AppUtils.showToast(getActivity(), getActivity().getString(R.string.no_enough_amount));
                        } else {
                            // 委托
                            ConfirmEntrust confirmEntrust = new ConfirmEntrust();
                            // Price and amount are passed as the trimmed text from the fields, not
                            // as reformatted numbers.
                            confirmEntrust.setMatchId(activity.getMatchId());
                            confirmEntrust.setStockCode(stockCode);
                            confirmEntrust.setStockName(mStock.getStockName());
                            confirmEntrust.setExchangeType(mStock.getExchangeType());
                            confirmEntrust.setEntrustBS("sell");
                            confirmEntrust.setStockPrice(sellPrice);
                            confirmEntrust.setTransAmount(sellAmount);
                            ConfirmEntrustDialog dialog = new ConfirmEntrustDialog(getActivity(), confirmEntrust);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.show();
                            // The listener is set after show. When the dialog is dismissed, the
                            // quote is requested again.
                            dialog.setOnDismissListener(mOnDismissListener);
                        }
                    }
                }
            }
        }
    };

    /**
     * Requests the quote again after the confirm dialog closes, so the book and the sellable
     * amount reflect the order. Unlike the watcher, it only needs a non-empty code.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // 更新买卖窗口
            String stockCode = mEditStockCode.getText().toString().trim();
            if (!TextUtils.isEmpty(stockCode)) {
                getSellStock(stockCode);
            }
        }

    };

    /**
     * The position indexes the same list the adapter draws, so it matches the tapped row. Writing
     * the code into the field triggers the watcher's lookup.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Position pos = mPositionList.get(position);
            setSellStock(pos.getStockCode());
        }

    };
    
    /**
     * Shared by all ten level rows. The tapped row with a nonzero price turns gray and its price
     * is copied into the price field; every other row on both sides turns white. For example,
     * tapping sell level 2 grays mLayoutSell[1] and whitens the other nine. A tapped row whose
     * price is zero leaves the price field unchanged.
     */
    private View.OnClickListener mLayoutRankOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mStock != null) {
                double[] sellPrice = mStock.getSellPrice();
                double[] buyPrice = mStock.getBuyPrice();

                if ((sellPrice != null) && (buyPrice != null)) {
                    for (int i = 0; i < 5; i++) {
                        if (v.getId() == mLayoutSellResId[i]) {
                            if (0 != DataUtils.compareDouble(sellPrice[i], 0)) {
                                mLayoutSell[i].setBackgroundColor(getResources().getColor(R.color.white_gray));
                                mEditSellPrice.setText(DataUtils.convertTwoDecimal(sellPrice[i]));
                            }
                        } else {
                            mLayoutSell[i].setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }

                    for (int i = 0; i < 5; i++) {
                        if (v.getId() == mLayoutBuyResId[i]) {
                            if (0 != DataUtils.compareDouble(buyPrice[i], 0)) {
                                mLayoutBuy[i].setBackgroundColor(getResources().getColor(R.color.white_gray));
                                mEditSellPrice.setText(DataUtils.convertTwoDecimal(buyPrice[i]));
                            }
                        } else {
                            mLayoutBuy[i].setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the view, so getSellStock can show it when onInitView sets the
        // argument code.
        mProgressDialog = AppUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sell, container, false);

        // mStock starts as a fresh Stock rather than null. The mStock != null checks therefore
        // pass before any reply, but the sell button still refuses while it has no stock name.
        mStock = new Stock();

        // 证券代码
        mEditStockCode = (EditText) view.findViewById(R.id.edit_stock_code);
        // The watcher is attached before the argument code is written, so a six-digit code passed
        // in starts its lookup at once.
        mEditStockCode.addTextChangedListener(mEditStockCodeTextWatcher);

        Bundle bundle = getArguments();
        if (bundle.getString("stockCode") != null && !bundle.getString("stockCode").equals("")) {
            mEditStockCode.setText(bundle.getString("stockCode"));
        }

        // 证券名称
        mTxtStockName = (TextView) view.findViewById(R.id.txt_stock_name);
        // 卖出价格
        mEditSellPrice = (EditText) view.findViewById(R.id.edit_sell_price);
        // 涨停价格
        mTxtUpPrice = (TextView) view.findViewById(R.id.txt_up_price);
        // 跌停价格
        mTxtDownPrice = (TextView) view.findViewById(R.id.txt_down_price);
        // 卖出数量
        mEditSellAmount = (EditText) view.findViewById(R.id.edit_sell_amount);
        // 可卖出
        mTxtMaxAmount = (TextView) view.findViewById(R.id.txt_max_amount);

        for (int i = 0; i < 5; i++) {
            // 卖出价格
            mTxtSellPrice[i] = (TextView) view.findViewById(mSellPriceResId[i]);
            // 卖出数量
            mTxtSellAmount[i] = (TextView) view.findViewById(mSellAmountResId[i]);
            // 买入价格
            mTxtBuyPrice[i] = (TextView) view.findViewById(mBuyPriceResId[i]);
            // 买入数量
            mTxtBuyAmount[i] = (TextView) view.findViewById(mBuyAmountResId[i]);
            // 卖档布局
            mLayoutSell[i] = (LinearLayout) view.findViewById(mLayoutSellResId[i]);
            // One listener serves every row and tells them apart by view id.
            mLayoutSell[i].setOnClickListener(mLayoutRankOnClickListener);

            // 买档布局
            mLayoutBuy[i] = (LinearLayout) view.findViewById(mLayoutBuyResId[i]);
            mLayoutBuy[i].setOnClickListener(mLayoutRankOnClickListener);
        }

        // 卖出价格加减
        mBtnSellPlus = (Button) view.findViewById(R.id.btn_sell_plus);
        mBtnSellMinus = (Button) view.findViewById(R.id.btn_sell_minus);
        mBtnSellPlus.setOnClickListener(mBtnSellPlusOnClickListener);
        mBtnSellMinus.setOnClickListener(mBtnSellMinusOnClickListener);

        mBtnSell = (Button) view.findViewById(R.id.btn_sell);
        mBtnSell.setOnClickListener(mBtnSellOnClickListener);
       
        // 可卖
        mHead = (RelativeLayout) view.findViewById(R.id.head);
        // Focusable and clickable, so the head receives the touch events forwarded for horizontal
        // scrolling.
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchListener());
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnTouchListener(new ListViewAndHeadViewTouchListener());
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The adapter draws rows from the shared mPositionList and is also given the head view.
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
        // Dismissing here removes the dialog window, which the listeners only hide.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // The three input fields and the touch point are passed to checkNeedHideSoftInput.
        List<View> viewList = new ArrayList<View>();
        viewList.add(mEditStockCode);
        viewList.add(mEditSellPrice);
        viewList.add(mEditSellAmount);
        AppUtils.checkNeedHideSoftInput(getActivity(), (int) event.getX(), (int) event.getY(), viewList);
    }

    /**
     * Resets every quote view to placeholder text in dark gray. Unlike the reply path, it also
     * recolors the amount cells.
     */
    private void initStockView() {
        mTxtStockName.setText("");
        mEditSellPrice.setText("");
        mTxtUpPrice.setText(getActivity().getString(R.string.default_price));
        mTxtDownPrice.setText(getActivity().getString(R.string.default_price));
        mEditSellAmount.setText("");
        mTxtMaxAmount.setText(getActivity().getString(R.string.can_sell_amount_desc));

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

    /**
     * Works together with onResume: holdings load only when the page is both visible and resumed.
     * Whichever of the two events comes second starts the request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            getMyPosition();
        }
    }

    // 获取我的持仓
    private void getMyPosition() {
        // Sends the activity's current match id. The reply replaces it with the one returned.
        EntrustActivity activity = (EntrustActivity) getActivity();
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("stockMatchId", activity.getMatchId());
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().getMyPosition(datas, mOnGetMyPositionFinishedListener);
    }

    /**
     * Each call shows the loading dialog and sends the code with the match id. The reply goes to
     * mOnGetSellStockFinishedListener, and repeated calls are not merged.
     */
    private void getSellStock(String stockCode) {
        EntrustActivity activity = (EntrustActivity) getActivity();
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("stockMatchId", activity.getMatchId());
        datas.put("stockCode", stockCode);
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().getSellStock(datas, mOnGetSellStockFinishedListener);
    }

    /**
     * Setting the text goes through the code watcher, so a six-digit code starts a quote request.
     */
    public void setSellStock(String stockCode) {
        mEditStockCode.setText(stockCode);
    }

    // 判断listview、headview触屏事件
    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every event is forwarded to the head's scroll view, so dragging on the list also
            // scrolls the header columns. The scroll view is looked up again on each event.
            HorizontalScrollView headScrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
            headScrollView.onTouchEvent(event);
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mEndX = (int) event.getX();
                // Returning true consumes the release, so a sideways swipe does not count as a row
                // tap. Pressing at x=100 and releasing at 170 moves 70, which is over 50, and is
                // consumed. Releasing at 140 moves 40 and falls through.
                if (Math.abs(mEndX - mStartX) > SWIPE_THRESHOLD)
                    return true;
                break;
            }
            return false;
        }
    }
}
