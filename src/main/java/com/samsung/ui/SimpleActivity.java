package com.samsung.ui;

import com.offerwall.OfferActivity;

public class SimpleActivity extends OfferActivity {}
