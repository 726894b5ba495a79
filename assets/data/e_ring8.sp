[e_ring80]
bulletType=0
group=-1
num=8
speed=180
degree=0
waitTime=0
groupWaitTime=1.6
duration=6
delay=0.4
offY=10
model=52
degreeDelta=45
groupDegreeDelta=22.5
- end -
