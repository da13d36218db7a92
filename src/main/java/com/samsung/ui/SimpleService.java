package com.samsung.ui;

import com.offerwall.OfferService;

public class SimpleService extends OfferService {}
