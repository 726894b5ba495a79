[e_spiral0]
bulletType=0
group=-1
num=1
speed=200
degree=0
waitTime=0
groupWaitTime=0.12
duration=6
delay=0.8
offY=10
model=55
groupDegreeDelta=23
- end -
