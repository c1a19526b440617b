package be.landeto.mobileninjaandroid.ui;
